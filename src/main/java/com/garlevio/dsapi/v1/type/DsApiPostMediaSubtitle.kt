package com.garlevio.dsapi.v1.type

/**
 * DsApiPostMediaSubtitle contains the [language], [url] and [label] of a subtitle file available for a post's media.
 */
data class DsApiPostMediaSubtitle(
    /**
     * The language of this subtitle.
     */
    @JvmField var language: String? = null,
    /**
     * The URL to the subtitle file.
     */
    @JvmField var url: String? = null,
    /**
     * User-facing name of the subtitle.
     */
    @JvmField var label: String? = null)
