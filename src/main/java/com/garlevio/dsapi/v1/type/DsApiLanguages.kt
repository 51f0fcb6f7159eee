/*
 * Holds language settings in mutable fields with null or false defaults, so every constructor
 * argument is optional.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLanguages(
    @JvmField var languages: List<DsApiLanguage>? = null,
    @JvmField var showUserContentLanguageSelection: Boolean = false,
    @JvmField var backfillContentLanguage: String? = null,
    @JvmField var contentLanguagePrompt: String? = null,
    @JvmField var contentLanguages: List<String>? = null
)
