package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiRelayAuth

internal object RelayAuthRequests {

    /**
     * Takes no parameters, so setParameters is never called.
     */
    fun getRelayAuth(): ApiRequest {
        return ApiRequest.RequestBuilder(
            responseClass = DsApiRelayAuth::class,
            requestMethod = "GET",
            endpoint = "relay/auth",
            allowMock = false,
        ).build()
    }
}
