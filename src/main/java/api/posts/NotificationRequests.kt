/*
 * Builds ApiRequest objects for a user's notifications: fetching one, listing, counting,
 * summarising, marking as read and confirming reads. Every method takes an optional userId and
 * adds it to the parameter map only when non-null. Lists are flattened into comma-joined strings
 * before being stored, and enums are sent by constant name. The four fetching methods use GET and
 * the two read-marking methods use POST, all built through RequestBuilder.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dsapi.v1.type.DsApiUserNotifications
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary

object NotificationRequests {

    /**
     * The notification id goes into the path, so 42 gives "user/notifications/42".
     */
    fun getNotification(notificationId: Long, userId: Long?): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            userId?.let { put("userId", it)}
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiUserNotification::class,
            "GET",
            "user/notifications/$notificationId",
            false
        ).setParameters(parameters).build()
    }

    fun listNotifications(
        userId: Long?,
        states: List<DsApiEnums.UserNotificationState>?,
        before: Long?,
        after: Long?,
        limit: Int?
    ): ApiRequest {
        // before, after and limit are stored as numbers, while states such as [X, Y] become the
        // single string "X,Y".
        val parameters = mutableMapOf<String, Any>().apply {
            userId?.let { put("userId", it) }
            states?.let { put("states", it.joinToString(",") { it.name }) }
            before?.let { put("before", it) }
            after?.let { put("after", it) }
            limit?.let { put("limit", it) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiUserNotifications::class,
            "GET",
            "user/notifications",
            false
        ).setParameters(parameters).build()
    }

    /**
     * Takes the same userId and states filters as listNotifications, but sends no paging values
     * and returns DsApiUserNotificationsCount.
     */
    fun countNotifications(userId: Long?, states: List<DsApiEnums.UserNotificationState>?): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            userId?.let { put("userId", it) }
            states?.let { put("states", it.joinToString(",") { it.name }) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiUserNotificationsCount::class,
            "GET",
            "user/notifications/count",
            false
        ).setParameters(parameters).build()
    }
    /**
     * Its only parameter is the optional userId, and the response type is
     * DsApiUserNotificationsSummary.
     */
    fun getNotificationsSummary(userId: Long?): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            userId?.let { put("userId", it)}
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiUserNotificationsSummary::class,
            "GET",
            "user/notifications/summary",
            false
        ).setParameters(parameters).build()
    }

    fun markNotificationsRead(
        userId: Long?,
        ids: List<Any>?,
        includePrevious: Boolean?,
        source: DsApiEnums.NotificationActionSource
    ): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            userId?.let { put("userId", it) }
            // The ids are joined using each element's toString, so a list of 3 and 7 becomes
            // "3,7"; source is required and always sent by name.
            ids?.let { put("ids", it.joinToString(",")) }
            includePrevious?.let { put("includePrevious", it) }
            put("source", source.name)
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "user/notifications/read",
            false
        ).setParameters(parameters).build()
    }
    /**
     * Unlike markNotificationsRead, ids is not nullable here, so the joined id string is always
     * put into the map.
     */
    fun confirmNotificationsRead(
        userId: Long?,
        ids: List<Any>
    ): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            userId?.let { put("userId", it) }
            put("ids", ids.joinToString(","))
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "user/notifications/readconfirmation",
            false
        ).setParameters(parameters).build()
    }
}
