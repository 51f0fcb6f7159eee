/*
 * Builds a POST that runs the script named by id, with an optional JSON payload and an optional
 * execution token.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.google.gson.JsonObject

internal object ScriptRequests {

    fun runScript(
        id: String,
        data: JsonObject?,
        scriptExecutionToken: String?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // The JsonObject goes into the map as is, not as a string, and each null argument leaves
        // its key out.
        data?.apply { parameters["data"] = this }
        scriptExecutionToken?.apply { parameters["scriptExecutionToken"] = this }
        return ApiRequest.RequestBuilder(
            DsApiScriptRun::class,
            "POST",
            "scripts/$id/run",
            false,
        ).setParameters(parameters).build()
    }
}
