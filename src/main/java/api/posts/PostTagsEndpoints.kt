/*
 * Builds the single GET request for posttags, which takes no parameters and is tagged with
 * DsApiPostTags.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiPostTags

object PostTagsEndpoints {

    fun postTagsRequest(): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiPostTags::class,
            "GET",
            "posttags",
            false,
        ).build()
    }

}
