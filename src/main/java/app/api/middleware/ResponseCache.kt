package app.api.middleware

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.DsApiResponse

/**
 * ApiClient's middleware. Nothing in the app sets a caching policy, so every request goes on to
 * the network and no response is kept.
 */
class ResponseCache : MiddlewareConfig {
    override fun intercept(request: ApiRequest, proceed: () -> DsApiResponse<Any>): DsApiResponse<Any> {
        return proceed()
    }
}
