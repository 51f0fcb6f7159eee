/*
 * Builds request descriptions for category endpoints without sending anything. Each function
 * collects its non-null arguments into an insertion-ordered map, then hands that map to
 * ApiRequest.RequestBuilder along with an HTTP verb, a relative path and the type the response is
 * read into. It returns the built ApiRequest for the caller to execute.
 */
package api.posts

import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiGetCategoriesLatestPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import app.api.requests.ApiRequest

public object CategoryApi {
    public fun getCategories(publicOnly: Boolean?): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // Passing null leaves the key out entirely, so the request carries no publicOnly value at
        // all rather than false.
        publicOnly?.let { parameters["publicOnly"] = it }
        return ApiRequest.RequestBuilder(DsApiCategories::class, "GET", "categories", false).setParameters(parameters).build()
    }

    public fun getLatestPosts(categoryIds: List<Any?>?): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // A null transform makes joinToString use each element's toString, so listOf(3, 7) becomes
        // "3,7". An empty list still adds the key, with an empty string.
        categoryIds?.let { parameters["categoryIds"] = it.joinToString(",", transform = null) }
        return ApiRequest.RequestBuilder(DsApiGetCategoriesLatestPost::class, "GET", "posts/categories/latestpost", false).setParameters(parameters).build()
    }

    public fun getCategory(categoryId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiCategory::class, "GET", "categories/" + categoryId, false).build()
    }

    public fun getCategoryPosts(
        categoryId: Long,
        include: List<DsApiEnums.PostIncludesEnum>?,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?,
        excludePinnedPosts: Boolean?,
    ): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // Enum constants are joined by their declared names in list order.
        include?.let { parameters["include"] = it.joinToString(",", transform = { value -> value.name }) }
        idsOnly?.let { parameters["idsOnly"] = it }
        skip?.let { parameters["skip"] = it }
        take?.let { parameters["take"] = it }
        excludePinnedPosts?.let { parameters["excludePinnedPosts"] = it }
        return ApiRequest.RequestBuilder(DsApiPostStream::class, "GET", "posts/categories/" + categoryId, false).setParameters(parameters).build()
    }

    public fun getSubscriptionCounts(categoryIds: List<Any?>): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // Unlike getLatestPosts, the list is required, so the categoryIds key is always present.
        parameters["categoryIds"] = categoryIds.joinToString(",", transform = null)
        return ApiRequest.RequestBuilder(DsApiCategorySubCounts::class, "GET", "manage/categories/subscriptions/counts", false).setParameters(parameters).build()
    }
}
