/*
 * Builds ApiRequest values for the broadcast endpoints without sending them: reading one broadcast
 * or its management details, listing broadcasts and recipients, creating a broadcast, marking one
 * viewed or read-confirmed, and uploading an image. Each method gives a RequestBuilder a DsApi
 * type class, an HTTP verb, a path and false as the fourth argument. It then adds a parameter map
 * or binary data and calls build. Optional arguments follow one rule throughout: a null value
 * leaves its key out of the map, so no explicit null is ever added.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage
import java.util.Date
import java.util.LinkedHashMap

object BroadcastEndpoints {

    /**
     * Uses the read path without the manage prefix, tagged with DsApiBroadcastInfo;
     * getBroadcastDetails asks for the same id under manage/ with DsApiBroadcastDetails.
     */
    fun getBroadcast(
        broadcastId: Long,
    ): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiBroadcastInfo::class,
            "GET",
            "broadcast/$broadcastId",
            false,
        ).build()
    }

    fun getBroadcastDetails(
        broadcastId: Long,
    ): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiBroadcastDetails::class,
            "GET",
            "manage/broadcast/$broadcastId",
            false,
        ).build()
    }

    /**
     * Every filter is optional, so with all six null the map stays empty and only the bare
     * recipients path is used. LinkedHashMap keeps keys in the order they are added: skip=0,
     * take=20, hasViewed=false gives skip, take, hasViewed.
     */
    fun getBroadcastRecipients(
        broadcastId: Long,
        skip: Int?,
        take: Int?,
        hasViewed: Boolean?,
        hasReadConfirmed: Boolean?,
        hasViewedPost: Boolean?,
        hasSharedPost: Boolean?,
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        if (skip != null) params["skip"] = skip
        if (take != null) params["take"] = take
        if (hasViewed != null) params["hasViewed"] = hasViewed
        if (hasReadConfirmed != null) params["hasReadConfirmed"] = hasReadConfirmed
        if (hasViewedPost != null) params["hasViewedPost"] = hasViewedPost
        if (hasSharedPost != null) params["hasSharedPost"] = hasSharedPost
        return ApiRequest.RequestBuilder(
            DsApiBroadcastRecipientList::class,
            "GET",
            "manage/broadcast/$broadcastId/recipients",
            false,
        ).setParameters(params).build()
    }

    /**
     * Paging only: skip and take pass through unchanged with no range check, so zero or negative
     * values reach the request as given.
     */
    fun getBroadcasts(
        skip: Int?,
        take: Int?,
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        if (skip != null) params["skip"] = skip
        if (take != null) params["take"] = take
        return ApiRequest.RequestBuilder(
            DsApiBroadcastInfoList::class,
            "GET",
            "manage/broadcasts",
            false,
        ).setParameters(params).build()
    }

    /**
     * All 24 arguments are optional and only the non-null ones become parameters, each under a key
     * matching its argument name.
     */
    fun createBroadcast(
        subject: String?,
        heading: String?,
        message: String?,
        mobileMessage: String?,
        facebookMessage: String?,
        smsMessage: String?,
        userIds: List<Long>?,
        groupIds: List<Long>?,
        divisionIds: List<Long>?,
        sendMobileNotification: Boolean?,
        sendEmailNotification: Boolean?,
        sendFacebookNotification: Boolean?,
        sendSmsNotification: Boolean?,
        sendDate: Date?,
        waitUntilReady: Boolean?,
        priority: DsApiEnums.UserNotificationPriorityEnum?,
        readConfirmationRequested: Boolean?,
        tagIds: List<Long>?,
        senderId: Long?,
        organizationalHierarchyRecipients: DsApiOrganizationalHierarchy?,
        staggerNotifications: Boolean?,
        imageIdentifier: String?,
        postId: String?,
        documents: List<Long>?,
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        if (subject != null) params["subject"] = subject
        if (heading != null) params["heading"] = heading
        if (message != null) params["message"] = message
        if (mobileMessage != null) params["mobileMessage"] = mobileMessage
        if (facebookMessage != null) params["facebookMessage"] = facebookMessage
        if (smsMessage != null) params["smsMessage"] = smsMessage
        // Id lists are flattened into one comma-separated string, so listOf(4L, 9L) becomes "4,9".
        // An empty list still adds the key, which differs from passing null.
        if (userIds != null) params["userIds"] = userIds.joinToString(",")
        if (groupIds != null) params["groupIds"] = groupIds.joinToString(",")
        if (divisionIds != null) params["divisionIds"] = divisionIds.joinToString(",")
        if (sendMobileNotification != null) params["sendMobileNotification"] = sendMobileNotification
        if (sendEmailNotification != null) params["sendEmailNotification"] = sendEmailNotification
        if (sendFacebookNotification != null) params["sendFacebookNotification"] = sendFacebookNotification
        if (sendSmsNotification != null) params["sendSmsNotification"] = sendSmsNotification
        // The Date object itself is stored rather than a formatted string, so its wire form
        // depends on how ApiRequest handles the map.
        if (sendDate != null) params["sendDate"] = sendDate
        if (waitUntilReady != null) params["waitUntilReady"] = waitUntilReady
        // Only the enum constant's name is sent, so renaming a UserNotificationPriorityEnum
        // constant changes the value the server receives.
        if (priority != null) params["priority"] = priority.name
        if (readConfirmationRequested != null) params["readConfirmationRequested"] = readConfirmationRequested
        if (tagIds != null) params["tagIds"] = tagIds.joinToString(",")
        if (senderId != null) params["senderId"] = senderId
        // Stored as the whole DsApiOrganizationalHierarchy object, not flattened into a string
        // like the id lists.
        if (organizationalHierarchyRecipients != null) {
            params["organizationalHierarchyRecipients"] = organizationalHierarchyRecipients
        }
        if (staggerNotifications != null) params["staggerNotifications"] = staggerNotifications
        if (imageIdentifier != null) params["imageIdentifier"] = imageIdentifier
        if (postId != null) params["postId"] = postId
        if (documents != null) params["documents"] = documents.joinToString(",")
        return ApiRequest.RequestBuilder(
            DsApiBroadcastInfo::class,
            "POST",
            "manage/broadcast",
            false,
        ).setParameters(params).build()
    }

    /**
     * With userId null the map is empty and only the broadcast id in the path identifies the
     * request. A non-null userId is added as a parameter.
     */
    fun markReadConfirmed(broadcastId: Long, userId: Long?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        if (userId != null) params["userId"] = userId
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "broadcast/$broadcastId/readconfirmation",
            false,
        ).setParameters(params).build()
    }

    /**
     * Same shape as markReadConfirmed; only the path suffix differs.
     */
    fun markViewed(broadcastId: Long, userId: Long?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        if (userId != null) params["userId"] = userId
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "broadcast/$broadcastId/view",
            false,
        ).setParameters(params).build()
    }

    /**
     * Sends raw bytes with their content type through setBinaryData instead of a parameter map.
     * Neither argument is checked here, so an empty array passes straight to the builder.
     */
    fun uploadBroadcastImage(
        imageData: ByteArray,
        contentType: String,
    ): ApiRequest {
        return ApiRequest.RequestBuilder(
            DsApiUploadBroadcastImage::class,
            "PUT",
            "manage/broadcast/image",
            false,
        ).setBinaryData(imageData, contentType).build()
    }

}
