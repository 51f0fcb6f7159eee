/*
 * Builds ApiRequest values for user, bookmark, notification-preference and directory endpoints.
 * Each function puts the user id or other identifiers into the relative path. It copies only the
 * non-null optional arguments into a LinkedHashMap, so keys keep the order in which they are
 * written, and passes the map with a response type and verb to ApiRequest.RequestBuilder. Reads
 * use GET and deletions use DELETE. Searches and changes use POST, and only the profile image
 * upload uses PUT, with a raw byte body instead of a parameter map. Nothing is sent here; callers
 * run the returned request.
 */
package api.posts

import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPostComments
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings
import app.api.requests.ApiRequest
import java.util.Date

public object UserApi {
    public fun deleteBookmark(userId: Long, bookmarkId: Long): ApiRequest {
        // Removes a bookmark by its own id, whereas deleteBookmarkedPost addresses one by post id.
        // Both paths sit under user/{userId}/bookmarks.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "DELETE", "user/" + userId + "/bookmarks/" + bookmarkId, false).build()
    }

    public fun deleteEmail(userId: Long): ApiRequest {
        // The reply is parsed into DsApiUser rather than DsApiSuccess, which the other deletes
        // here use.
        return ApiRequest.RequestBuilder(DsApiUser::class, "DELETE", "user/" + userId + "/email", false).build()
    }

    public fun deleteBookmarkedPost(userId: Long, postId: String): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "DELETE", "user/" + userId + "/bookmarks/posts/" + postId, false).build()
    }

    /**
     * Identical to getUser except that the path is plain "user", with no id in it.
     */
    public fun getCurrentUser(include: List<DsApiEnums.UserIncludesEnum>?): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        include?.let { parameters["include"] = it.joinToString(",", transform = { value -> value.name }) }
        return ApiRequest.RequestBuilder(DsApiUser::class, "GET", "user", false).setParameters(parameters).build()
    }

    public fun getPostConfig(userId: Long): ApiRequest {
        // Uses the manage/ prefix, as getPermissions does, unlike the user/ paths elsewhere in
        // this object.
        return ApiRequest.RequestBuilder(DsApiManageUserPostConfig::class, "GET", "manage/user/" + userId + "/post/config", false).build()
    }

    public fun getUser(userId: Long, include: List<DsApiEnums.UserIncludesEnum>?): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        include?.let { parameters["include"] = it.joinToString(",", transform = { value -> value.name }) }
        return ApiRequest.RequestBuilder(DsApiUser::class, "GET", "user/" + userId, false).setParameters(parameters).build()
    }

    public fun getBookmarks(userId: Long, types: List<DsApiEnums.BookmarkTypeEnum>): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // types is required, so the key is always set; an empty list yields an empty string value.
        parameters["types"] = types.joinToString(",", transform = { value -> value.name })
        return ApiRequest.RequestBuilder(DsApiUserBookmarks::class, "GET", "user/" + userId + "/bookmarks", false).setParameters(parameters).build()
    }

    public fun getComments(userId: Long, skip: Int?, take: Int?, include: List<Any?>?): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // Key order follows these statements. For example, skip 20, take 10 and include
        // listOf("a", "b") give skip=20, take=10, include="a,b".
        skip?.let { parameters["skip"] = it }
        take?.let { parameters["take"] = it }
        // include is typed List<Any?> and joined with each element's toString, unlike the
        // enum-typed include lists that send names. A null element becomes the text "null".
        include?.let { parameters["include"] = it.joinToString(",", transform = null) }
        return ApiRequest.RequestBuilder(DsApiPostComments::class, "GET", "user/" + userId + "/comments", false).setParameters(parameters).build()
    }

    public fun getNotificationPreferences(userId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiUserNotificationPreferences::class, "GET", "user/" + userId + "/notifications/preferences", false).build()
    }

    public fun getOrganizationReportCounts(userId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiUserOrgReportCounts::class, "GET", "user/" + userId + "/organization/counts", false).build()
    }

    public fun getPermissions(userId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiUserPermissionsInfo::class, "GET", "manage/user/" + userId + "/permissions", false).build()
    }

    public fun getApprovedPosts(
        userId: Long,
        include: List<DsApiEnums.PostIncludesEnum>?,
        skip: Int?,
        take: Int?,
    ): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        include?.let { parameters["include"] = it.joinToString(",", transform = { value -> value.name }) }
        skip?.let { parameters["skip"] = it }
        take?.let { parameters["take"] = it }
        return ApiRequest.RequestBuilder(DsApiPostsWithSocialComments::class, "GET", "user/" + userId + "/posts/approved", false).setParameters(parameters).build()
    }

    public fun getProfile(userId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiProfile::class, "GET", "user/" + userId + "/profile", false).build()
    }

    public fun getRankings(userId: Long): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiUserLeaderboards::class, "GET", "user/" + userId + "/rankings", false).build()
    }

    public fun updateNotificationPreferences(
        userId: Long,
        preferences: Map<Any?, Any?>?,
        subscribeToSms: Boolean?,
        smsPhoneNumber: String?,
        smsReturnUrl: String?,
        subscribeToEmails: Boolean?,
        subscribeToDigests: Boolean?,
        subscribeToShareFollowup: Boolean?,
    ): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // The preferences map is stored as the map object itself, not flattened into a string, so
        // its encoding is left to ApiRequest.
        preferences?.let { parameters["preferences"] = it }
        subscribeToSms?.let { parameters["subscribeToSms"] = it }
        // smsPhoneNumber and smsReturnUrl are added independently of subscribeToSms. Nothing here
        // requires them together or checks their format.
        smsPhoneNumber?.let { parameters["smsPhoneNumber"] = it }
        smsReturnUrl?.let { parameters["smsReturnUrl"] = it }
        subscribeToEmails?.let { parameters["subscribeToEmails"] = it }
        subscribeToDigests?.let { parameters["subscribeToDigests"] = it }
        subscribeToShareFollowup?.let { parameters["subscribeToShareFollowup"] = it }
        // Same path as getNotificationPreferences; only the verb differs, with POST carrying
        // parameters instead of a plain GET.
        return ApiRequest.RequestBuilder(DsApiUserNotificationPreferences::class, "POST", "user/" + userId + "/notifications/preferences", false).setParameters(parameters).build()
    }

    public fun addBookmark(
        userId: Long,
        type: DsApiEnums.BookmarkTypeEnum,
        postId: String?,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
    ): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // type is always sent by enum name. postId is optional, so a request holding only a type
        // is still built.
        parameters["type"] = type.name
        postId?.let { parameters["postId"] = it }
        // Both activity enums are sent by name, while activityDetail is free text copied as is.
        activitySource?.let { parameters["activitySource"] = it.name }
        activityReason?.let { parameters["activityReason"] = it.name }
        activityDetail?.let { parameters["activityDetail"] = it }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "user/" + userId + "/bookmarks", false).setParameters(parameters).build()
    }

    public fun setDefaultSharingChannels(userId: Long, userChannelIds: List<Any?>?): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // A null list omits the key, while an empty list sends an empty string. Ids such as
        // listOf(5L, 9L) become "5,9".
        userChannelIds?.let { parameters["userChannelIds"] = it.joinToString(",", transform = null) }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "user/" + userId + "/defaultsharingchannels", false).setParameters(parameters).build()
    }

    public fun searchDirectory(
        term: String,
        type: DsApiEnums.UserDirectorySearchType?,
        skip: Int?,
        take: Int?,
    ): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // term is always sent, even when empty. The type argument is stored under the key
        // searchType, not type.
        parameters["term"] = term
        type?.let { parameters["searchType"] = it.name }
        skip?.let { parameters["skip"] = it }
        take?.let { parameters["take"] = it }
        return ApiRequest.RequestBuilder(DsApiDirectoryUsers::class, "POST", "directory/search", false).setParameters(parameters).build()
    }

    public fun removeChannel(
        userId: Long,
        channelId: Long,
        userChannelIds: List<Any?>?,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
    ): ApiRequest {
        val parameters = linkedMapOf<String, Any>()
        // channelId travels in the path. userChannelIds, when given, is added as a comma-joined
        // parameter.
        userChannelIds?.let { parameters["userChannelIds"] = it.joinToString(",", transform = null) }
        activitySource?.let { parameters["activitySource"] = it.name }
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "user/" + userId + "/removechannel/" + channelId, false).setParameters(parameters).build()
    }

    public fun updateUser(
        userId: Long,
        address: DsApiUserAddress?,
        affiliations: List<Any?>?,
        apiInfo: Map<String, String>?,
        birthday: Date?,
        divisions: List<Any?>?,
        email: String?,
        externalApiUserId: String?,
        firstName: String?,
        gender: DsApiEnums.GenderEnum?,
        languages: List<Any?>?,
        lastName: String?,
        location: String?,
        managerUserId: Long?,
        phoneNumber: DsApiPhoneNumber?,
        primaryLanguage: String?,
        profileUrls: List<Any?>?,
        timeZone: String?,
        title: String?,
        scheduleSettings: DsApiUserScheduleSettings?,
    ): ApiRequest {
        // Only non-null arguments are added, so only the fields passed appear in the request. This
        // function offers no way to send an explicit null for a field.
        val parameters = linkedMapOf<String, Any>()
        address?.let { parameters["address"] = it }
        // affiliations and divisions are stored as the list objects themselves. languages and
        // profileUrls are flattened, so listOf("a", "b") becomes "a,b".
        affiliations?.let { parameters["affiliations"] = it }
        apiInfo?.let { parameters["apiInfo"] = it }
        // birthday is stored as a Date object, so its text form is left to how ApiRequest
        // serialises parameters.
        birthday?.let { parameters["birthday"] = it }
        divisions?.let { parameters["divisions"] = it }
        email?.let { parameters["email"] = it }
        externalApiUserId?.let { parameters["externalApiUserId"] = it }
        firstName?.let { parameters["firstName"] = it }
        // gender is sent by enum name, while managerUserId, address, phoneNumber and
        // scheduleSettings keep their own types.
        gender?.let { parameters["gender"] = it.name }
        languages?.let { parameters["languages"] = it.joinToString(",", transform = null) }
        lastName?.let { parameters["lastName"] = it }
        location?.let { parameters["location"] = it }
        managerUserId?.let { parameters["managerUserId"] = it }
        phoneNumber?.let { parameters["phoneNumber"] = it }
        primaryLanguage?.let { parameters["primaryLanguage"] = it }
        profileUrls?.let { parameters["profileUrls"] = it.joinToString(",", transform = null) }
        timeZone?.let { parameters["timeZone"] = it }
        title?.let { parameters["title"] = it }
        scheduleSettings?.let { parameters["scheduleSettings"] = it }
        return ApiRequest.RequestBuilder(DsApiUser::class, "POST", "user/" + userId, false).setParameters(parameters).build()
    }

    public fun uploadProfileImage(userId: Long, imageData: ByteArray, contentType: String): ApiRequest {
        // The bytes and the caller's content type go through setBinaryData instead of
        // setParameters. This code applies no size or type check.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "PUT", "user/" + userId + "/profileimage", false).setBinaryData(imageData, contentType).build()
    }
}
