/*
 * Gathers a community's configuration as nested section objects, lists and string-keyed maps.
 * Every field is nullable and defaults to null, so any section may be absent and readers must
 * check each one.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunity(
    @JvmField var info: DsApiCommunityBasicInfo? = null,
    @JvmField var settings: DsApiCommunitySettings? = null,
    @JvmField var theme: DsApiCommunityTheme? = null,
    @JvmField var registration: DsApiRegistration? = null,
    @JvmField var legal: DsApiCommunityLegal? = null,
    @JvmField var localizations: DsApiCommunityLocalizations? = null,
    @JvmField var security: DsApiCommunitySecurity? = null,
    @JvmField var otherSharingOptions: List<DsApiOtherSharingOptionConfig>? = null,
    @JvmField var languages: List<DsApiLanguage>? = null,
    @JvmField var providers: Map<String, DsApiProvider>? = null,
    @JvmField var dedicatedAreas: Map<String, String>? = null,
    @JvmField var links: DsApiCustomLinks? = null
)
