/*
 * Holds a community's names and default interface language plus nested mobile app details, all
 * nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityBasicInfo(
    @JvmField var name: String? = null,
    @JvmField var translatedName: String? = null,
    @JvmField var defaultInterfaceLanguage: String? = null,
    @JvmField var mobileApps: DsApiMobileApps? = null
)
