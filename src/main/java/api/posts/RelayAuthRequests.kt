/*
 * Builds a GET request for relay/auth that has no parameters and whose response is read as
 * DsApiRelayAuth.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiRelayAuth

internal object RelayAuthRequests {

    fun getRelayAuth(): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiRelayAuth::class,
            "GET",
            "relay/auth",
            false,
        ).build()
    }
}
