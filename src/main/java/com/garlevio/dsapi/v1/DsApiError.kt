/*
 * Error payload of an API call: a required code plus optional stack, messages and JSON data.
 */
package com.garlevio.dsapi.v1

import com.google.gson.JsonObject

data class DsApiError(
    @JvmField var code: String,
    @JvmField var stack: String? = null,
    @JvmField var messages: List<String>? = null,
    @JvmField var data: JsonObject? = null
) {
    constructor(code: String) : this(code, null, null, null)
}
