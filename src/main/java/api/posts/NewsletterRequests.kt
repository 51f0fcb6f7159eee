/*
 * Builds the GET request for one newsletter, placing its id in the path and an optional broadcast
 * id in the parameters.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiNewsletter

object NewsletterRequests {
    /**
     * The id becomes a path segment, so "abc" gives "newsletters/abc", and broadcastId is added
     * only when non-null.
     */
    fun getNewsletter(id: String, broadcastId: Long?): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            broadcastId?.let { put("broadcastId", it) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiNewsletter::class,
            "GET",
            "newsletters/$id",
            false,
        ).setParameters(parameters).build()
    }
}
