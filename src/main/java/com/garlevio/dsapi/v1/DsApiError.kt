package com.garlevio.dsapi.v1

import com.google.gson.k_2

data class DsApiError(
    @JvmField var code: String,
    @JvmField var stack: String? = null,
    @JvmField var messages: List<String>? = null,
    @JvmField var data: k_2? = null
) {
    /**
     * Only code is set; stack, messages and data stay null.
     */
    constructor(code: String) : this(code, null, null, null)
}
