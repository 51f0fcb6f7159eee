/*
 * Sends a blocking DELETE for user/{id} through ApiClient, built with authRequest false, which
 * NetworkClient routes to the base URL with the current access token.
 */
package app.api.requests

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiSuccess

object DeleteApi {

    @JvmStatic
    fun deleteUser(id: Long): DsApiResponse<DsApiSuccess> {
        val request = buildDeleteRequest(id)
        return ApiClient.sendBlocking(request)
    }

    private fun buildDeleteRequest(id: Long): ApiRequest {
        return ApiRequest.RequestBuilder(
            resultClass = DsApiSuccess::class,
            method = "DELETE",
            path = "user/$id",
            authRequest = false
        ).build()
    }
}
