/*
 * Produces ApiRequest objects for community-level GET endpoints. Only getCommunity has a parameter
 * map. The other functions fill a fixed path, and getPageSections splices its id into that path.
 */
package api.posts

import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiCustomLinks
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiCustomPages
import com.garlevio.dsapi.v1.type.DsApiEnums
import app.api.requests.ApiRequest

public object CommunityApi {
    public fun getCommunity(include: List<DsApiEnums.CommunityIncludesEnum>?): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // Each constant is sent by its declared name, comma-joined in list order; a null list
        // omits include.
        include?.let { parameters["include"] = it.joinToString(",", transform = { value -> value.name }) }
        return ApiRequest.RequestBuilder(DsApiCommunity::class, "GET", "community", false).setParameters(parameters).build()
    }

    public fun getCommunityAbout(): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiCommunityAbout::class, "GET", "community/about", false).build()
    }

    public fun getCommunityLinks(): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiCustomLinks::class, "GET", "community/links", false).build()
    }

    public fun getPageSections(id: String): ApiRequest {
        // The id is concatenated as given, and this code does no escaping, so any slash or
        // reserved character lands in the path unchanged.
        return ApiRequest.RequestBuilder(DsApiCustomPageSections::class, "GET", "pages/" + id + "/sections", false).build()
    }

    public fun getPages(): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiCustomPages::class, "GET", "pages", false).build()
    }
}
