/*
 * Builds the POST request that sends integration log entries, with DsApiSuccess as the response
 * type.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

object LoggingRequests {
    fun postIntegrationLogs(
        logType: DsApiEnums.LogTypeEnum?,
        logs: List<Any>?,
    ): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            // The key is "type", not "logType", and holds the enum constant's name; a null type or
            // list leaves that key out, and the logs list is stored as is rather than joined into
            // a string.
            logType?.let { put("type", it.name) }
            logs?.let { put("logs", it) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "logging/integration",
            false,
        ).setParameters(parameters).build()
    }
}
