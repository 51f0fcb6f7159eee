package app.api.middleware

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.DsApiResponse

/**
 * A step every request of ApiClient passes through: it may answer the request itself or call
 * proceed, which sends it on to the network client.
 */
interface MiddlewareConfig {
    fun intercept(request: ApiRequest, proceed: () -> DsApiResponse<Any>): DsApiResponse<Any>
}
