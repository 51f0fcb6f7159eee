/*
 * Pairs an execution history id with a free-form Gson JSON object, and both may be null.
 */
package com.garlevio.dsapi.v1.type

import com.google.gson.JsonObject

data class DsApiScriptRun(
        @JvmField var executionHistoryId: String? = null,
        @JvmField var data: JsonObject? = null
) {
}
