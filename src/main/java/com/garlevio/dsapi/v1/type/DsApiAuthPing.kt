package com.garlevio.dsapi.v1.type

/**
 * text defaults to null when no response text is set.
 */
data class DsApiAuthPing(
    /**
     * The response text.
     */
    @JvmField var text: String? = null
)
