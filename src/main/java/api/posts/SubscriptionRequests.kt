/*
 * Builds requests to list, add and remove a user's category subscriptions, and all three read
 * their response as DsApiCategories. Only the add carries parameters; the other two put both ids
 * in the path.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiCategories

internal object SubscriptionRequests {

    fun deleteSubscription(userId: Long, categoryId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiCategories::class,
            "DELETE",
            "user/$userId/subscriptions/$categoryId",
            false,
        ).build()
    }

    fun getSubscriptions(userId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiCategories::class,
            "GET",
            "user/$userId/subscriptions",
            false,
        ).build()
    }

    fun addSubscriptions(userId: Long, categoryIds: List<Any>?): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // Category ids are joined as "1,2", and a null list sends no key.
        categoryIds?.apply { parameters["categoryIds"] = joinToString(",") }
        return ApiRequest.RequestBuilder(
            DsApiCategories::class,
            "POST",
            "user/$userId/subscriptions",
            false,
        ).setParameters(parameters).build()
    }
}
