package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.Date

/**
 * API for user activity tracking
 */
object ActivityEventApi {
    /**
     * Track a discussion view of a post.
     * @param id Id of the content object to query
     * @param userId DS User ID (optional)
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackDiscussionView(id: String, userId: kotlin.Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        // In this file userId comes before the activity fields, unlike DiscussionApi where it
        // comes last. Positional callers must follow each signature.
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        userId?.let { queryParams["userId"] = it }
        // The enums are sent by constant name, so renaming a constant changes the value sent.
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/post/${id}/discussionview", false)
            .setParameters(queryParams)
            .build()
    }

    /*
   * Track a biometric login event
   * @param deviceId Device ID associated with the biometrics login event
   * @param userId DS User ID (optional)
   * @param activitySource User activity event activity source (optional)
   * @param activityReason User activity event activity reason (optional)
   * @param activityDetail User activity event activity detailed text (optional)
   * @return DsApiSuccess
   */
    fun trackBiometricLogin(deviceId: String, userId: kotlin.Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // deviceId is required and always sent. userId and the activity fields are omitted when
        // null.
        queryParams["deviceId"] = deviceId
        userId?.let { queryParams["userId"] = it }
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/login/biometric", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track a link click.
     * @param clickData (optional)
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackClick(clickData: String?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // Every argument is optional. With all of them null, the request posts to event/click with
        // an empty parameter map.
        clickData?.let { queryParams["clickData"] = it }
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/click", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track a click on a community link.
     * @param communityLinkId The id of the community link that was clicked.
     * @param location Where in the community the link was clicked.
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackCommunityLinkClick(communityLinkId: kotlin.Long, location: DsApiEnums.CustomLinkTypeEnum, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // location is required and sent by CustomLinkTypeEnum constant name. communityLinkId goes
        // into the path, not the query.
        queryParams["location"] = location.name
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/click/community/link/${communityLinkId}", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track that an invite share was performed.
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackInviteShare(activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        // This call carries no id in the path or query; only the optional activity fields are
        // sent.
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/invite/share", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track a media view in a post.
     * @param id Id of the content object to query
     * @param eventType The type of event to track (optional)
     * @param userId DS User ID (optional)
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackMediaView(id: String, eventType: DsApiEnums.MediaViewEventTypeEnum?, userId: kotlin.Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // eventType is optional and omitted when null; when set, it is sent by
        // MediaViewEventTypeEnum constant name.
        eventType?.let { queryParams["eventType"] = it.name }
        userId?.let { queryParams["userId"] = it }
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/post/${id}/mediaview", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track a view of a post by an external user id or a DS User.
     * @param id Id of the content object to query
     * @param externalUserId External user id (optional)
     * @param userId DS User ID (optional)
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackPostView(id: String, externalUserId: String?, userId: kotlin.Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // externalUserId and userId are independent, so both, either or neither may be sent. This
        // method does not require either one.
        externalUserId?.let { queryParams["externalUserId"] = it }
        userId?.let { queryParams["userId"] = it }
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/post/${id}/postview", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track a view of a document.
     * @param id Id of the document to track
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackDocumentView(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        // The document id goes under event/documents, not under the post path that the other
        // view-tracking calls use.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/documents/${id}/track", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track a session.
     * @param startDate Start date of the session (optional)
     * @param seconds Number of seconds to track (optional)
     * @param userId DS User ID (optional)
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackSession(startDate: Date?, seconds: kotlin.Int?, userId: kotlin.Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // The Date goes into the map unformatted. seconds is optional here, unlike trackDuration,
        // where it is required.
        startDate?.let { queryParams["startDate"] = it }
        seconds?.let { queryParams["seconds"] = it }
        userId?.let { queryParams["userId"] = it }
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "event/session", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Track the duration of a post view.
     * @param id Id of the content object to query
     * @param durationId Id of the duration to track
     * @param seconds Number of seconds to track for this duration object.
     * @param userId DS User ID (optional)
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @return DsApiSuccess
     */
    fun trackDuration(id: String, durationId: kotlin.Int, seconds: kotlin.Int, userId: kotlin.Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // seconds is a required Int and is always sent. No range check is made here, so zero or
        // negative values pass through. durationId is in the path, so repeated PUTs with the same
        // id target the same resource.
        queryParams["seconds"] = seconds
        userId?.let { queryParams["userId"] = it }
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "PUT", "event/post/${id}/duration/${durationId}", false)
            .setParameters(queryParams)
            .build()
    }
}
