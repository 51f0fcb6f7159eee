/*
 * Turns a sphere id or a search term into a DirectorEndpoints request and returns what
 * ApiClient.sendBlocking gives back, typed as a DsApiAuthGetSphere response.
 */
package app.api.requests

import api.posts.DirectorEndpoints
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

/**
 * Both calls block the caller until ApiClient.sendBlocking returns a response.
 */
object DirectorApi {
    @JvmStatic
    fun fetchById(id: Long): DsApiResponse<DsApiAuthGetSphere> {
        val request = DirectorEndpoints.getById(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun search(searchTerm: String): DsApiResponse<DsApiAuthGetSphere> {
        // The term is passed to match unchanged, with no empty check here.
        val request = DirectorEndpoints.match(searchTerm = searchTerm)
        return ApiClient.sendBlocking(request)
    }
}
