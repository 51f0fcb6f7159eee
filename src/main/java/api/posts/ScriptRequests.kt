package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.google.gson.k_2

internal object ScriptRequests {

    /**
     * id is embedded in the path. data is stored as the object itself, not stringified. Either
     * optional value is omitted when null.
     */
    fun runScript(
        id: String,
        data: k_2?,
        scriptExecutionToken: String?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        data?.apply { parameters["data"] = this }
        scriptExecutionToken?.apply { parameters["scriptExecutionToken"] = this }
        return ApiRequest.RequestBuilder(
            responseClass = DsApiScriptRun::class,
            requestMethod = "POST",
            endpoint = "scripts/$id/run",
            allowMock = false,
        ).setParameters(parameters).build()
    }
}
