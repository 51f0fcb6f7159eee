/*
 * Carries a community's localized display text as a plain mutable value holder.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityLocalizations(
    @JvmField var postGuidelineText: String? = null,
    @JvmField var postSubmissionConfirmation: String? = null,
    @JvmField var welcomeBannerMessage: String? = null,
    @JvmField var welcomeBannerButtonText: String? = null,
    @JvmField var contentLanguagePrompt: String? = null,
    @JvmField var landingPageCategoryLabel: String? = null
)
