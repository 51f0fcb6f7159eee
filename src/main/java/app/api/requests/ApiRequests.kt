/*
 * Turns typed Kotlin arguments into API calls and waits for each answer. Every function follows
 * the same path. It passes its arguments in declared order to a builder function in api.posts,
 * such as UserApi, PostApi or DiscussionApi. It hands the request that builder returns to
 * ApiClient.sendBlocking and returns the resulting DsApiResponse to the caller as it is. Some
 * functions first reshape an Int include argument through a ParamMappers function, so that it
 * matches the list type the builder expects. The functions keep no fields or state of their own
 * and can be called in any order; they are linked only by the builders and mappers they share.
 */
package app.api.requests

import api.posts.ActivityEventApi
import api.posts.BroadcastEndpoints
import api.posts.CategoryApi
import api.posts.CommunityApi
import api.posts.ConversationApi
import api.posts.DiscussionApi
import api.posts.DivisionApi
import api.posts.DocumentApi
import api.posts.InviteLinkApi
import api.posts.LeaderboardRequests
import api.posts.LiveStreamRequests
import api.posts.LoggingRequests
import api.posts.LoginRequests
import api.posts.MobileDeviceRequests
import api.posts.NewsletterRequests
import api.posts.NotificationRequests
import api.posts.PostApi
import api.posts.PostTagsEndpoints
import api.posts.ProfileQuestionRequests
import api.posts.RegistrationRequests
import api.posts.RelayAuthRequests
import api.posts.ScheduledShareRequests
import api.posts.ScriptRequests
import api.posts.SearchRequests
import api.posts.SubscriptionRequests
import api.posts.SurveyRequests
import api.posts.TargetsEndpoints
import api.posts.UserApi
import api.posts.UtilityApi
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.dsapi.v1.type.DsApiDocument
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiGetCategoriesLatestPost
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig
import com.garlevio.dsapi.v1.type.DsApiNewsletter
import com.garlevio.dsapi.v1.type.DsApiPellaTor
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostComments
import com.garlevio.dsapi.v1.type.DsApiPostImport
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiPostTags
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared
import com.garlevio.dsapi.v1.type.DsApiPosts
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiRelayAuth
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import com.garlevio.dsapi.v1.type.DsApiScheduledShares
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import com.garlevio.dsapi.v1.type.DsApiTypeAhead
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences
import com.garlevio.dsapi.v1.type.DsApiUserNotifications
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings
import requests.ParamMappers
import java.util.Date

// Entry points that build API requests and execute them synchronously through [ApiClient].

    fun getPostConfig(userId: Long): DsApiResponse<DsApiManageUserPostConfig> {
        // userId is a non-null Long here, unlike the optional userId on most other functions, so a
        // caller must always name the user whose post configuration is read.
        val request = UserApi.getPostConfig(userId)
        // sendBlocking does not return until the response arrives, so every function in this file
        // holds its calling thread for a full network round trip. Callers need a thread that is
        // allowed to block.
        return ApiClient.sendBlocking(request)
    }

    /**
     * Records a view of a discussion through ActivityEventApi. Only id is required; userId,
     * source, reason and note may each be null and reach the builder as null. The same source,
     * reason and note trio, in that order, recurs in trackMediaView, trackPostView, trackSession
     * and trackDocumentView.
     */
    fun trackDiscussionView(id: String, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackDiscussionView(id, userId, source, reason, note)
        // The response is returned without being inspected, so whatever DsApiResponse reports
        // about success or failure is left to the caller to handle.
        return ApiClient.sendBlocking(request)
    }

    /**
     * Deletes one scheduled share by its Long id; userId is optional. The response is a bare
     * DsApiSuccess, not a list of the remaining shares.
     */
    fun deleteScheduledShare(id: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = ScheduledShareRequests.deleteScheduledShare(id, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Fetches a newsletter by its String id. broadcastId is an optional Long? that is passed
     * straight to NewsletterRequests.
     */
    fun getNewsletter(id: String, broadcastId: Long?): DsApiResponse<DsApiNewsletter> {
        val request = NewsletterRequests.getNewsletter(id, broadcastId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Has the same shape as trackDiscussionView plus one argument: eventType, a
     * MediaViewEventTypeEnum?, comes right after id and before userId.
     */
    fun trackMediaView(id: String, eventType: DsApiEnums.MediaViewEventTypeEnum?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackMediaView(id, eventType, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Both filters are optional. ids is a List<Long>?, so null and an empty list are different
     * values when they reach ScheduledShareRequests.getScheduledShares, and this function does not
     * turn one into the other.
     */
    fun getScheduledShares(userId: Long?, ids: List<Long>?): DsApiResponse<DsApiScheduledShares> {
        val request = ScheduledShareRequests.getScheduledShares(userId, ids)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Reads the custom page sections for one String id through CommunityApi.
     */
    fun getPageSections(id: String): DsApiResponse<DsApiCustomPageSections> {
        val request = CommunityApi.getPageSections(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Unlike the other track functions, this one takes both an externalUserId String? and an
     * internal userId Long?, placed before the source, reason and note trio. Either or both may be
     * null.
     */
    fun trackPostView(id: String, externalUserId: String?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackPostView(id, externalUserId, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    /**
     * shareDates is a non-null List<Date>, and an empty list is still forwarded. The response is a
     * single DsApiScheduledShare even when several dates are passed.
     */
    fun addScheduledShares(id: Long, shareDates: List<Date>): DsApiResponse<DsApiScheduledShare> {
        val request = ScheduledShareRequests.addScheduledShares(id, shareDates)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Fetches one post by its String id. userId is optional and goes after the converted include
     * list.
     */
    fun fetchPost(id: String, include: Int, userId: Long?): DsApiResponse<DsApiPost> {
        // include is a packed Int, not a list. ParamMappers.toPostIncludesEnumList turns it into
        // the list the builder takes. getPostsByIds, getCategoryPosts, fetchRecommendedPosts,
        // getTrending, getApprovedPosts and searchArticles share the same conversion, so
        // changing that mapper changes all of them.
        val request = PostApi.fetchPost(id, ParamMappers.toPostIncludesEnumList(include), userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * startDate and seconds are both nullable, so a session can be reported with either value
     * missing. They reach the builder before userId and the activity trio.
     */
    fun trackSession(startDate: Date?, seconds: Int?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackSession(startDate, seconds, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns a DsApiShortenUrl rather than DsApiSuccess, the same response type as getInviteLink.
     * userChannelIds is a non-null List<String>, so a caller with no channels must pass an empty
     * list, not null.
     */
    fun shortenPostUrl(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, email: Boolean?, cutAndPaste: Boolean?, urlType: DsApiEnums.ShortUrlTypeEnum?, userChannelIds: List<String>, comment: String?, userId: Long?): DsApiResponse<DsApiShortenUrl> {
        // The arguments are positional. email and cutAndPaste are adjacent Boolean? values, and
        // source, reason and note sit next to each other, so reordering them still compiles but
        // sends values in the wrong slots. Keep this list in the builder's declared order.
        val request = PostApi.shortenPostUrl(id, source, reason, note, email, cutAndPaste, urlType, userChannelIds, comment, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Reads one comment of discussion id. commentId is a required Long placed after the activity
     * trio and before the optional userId. likeDiscussionComment, deleteDiscussionComment and
     * deleteDiscussionCommentLike take exactly the same argument list.
     */
    fun getDiscussionComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, userId: Long?): DsApiResponse<DsApiDiscussionIndividualComment> {
        val request = DiscussionApi.getDiscussionComment(id, source, reason, note, commentId, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * connectionType and liveStreamSDKVersion are both optional and go to LiveStreamRequests in
     * that order.
     */
    fun startLiveStreamView(id: String, connectionType: DsApiEnums.LiveStreamConnectionType?, liveStreamSDKVersion: String?): DsApiResponse<DsApiStartLiveStream> {
        val request = LiveStreamRequests.startLiveStreamView(id, connectionType, liveStreamSDKVersion)
        return ApiClient.sendBlocking(request)
    }

    /**
     * parentCommentId, before and after are all Long?, so the compiler cannot catch them being
     * swapped. limit is the only paging value that must be given.
     */
    fun listDiscussionComments(id: String, parentCommentId: Long?, before: Long?, after: Long?, limit: Int): DsApiResponse<DsApiDiscussionComments> {
        // limit goes to the builder as the raw Int, with no ParamMappers conversion, unlike
        // fetchPost.
        val request = DiscussionApi.listDiscussionComments(id, parentCommentId, before, after, limit)
        return ApiClient.sendBlocking(request)
    }

    /**
     * logs is a List<Any>?, so element types are not checked here; whatever objects the caller
     * puts in the list reach LoggingRequests unchanged.
     */
    fun postIntegrationLogs(logType: DsApiEnums.LogTypeEnum?, logs: List<Any>?): DsApiResponse<DsApiSuccess> {
        // A null logType or a null logs list is passed through as null.
        val request = LoggingRequests.postIntegrationLogs(logType, logs)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns the same DsApiContinuableUserOverview as listPostLikes. The two argument lists
     * differ only by the required commentId placed before limit.
     */
    fun listDiscussionCommentLikes(id: String, commentId: Long, limit: Int, before: Long?, after: Long?): DsApiResponse<DsApiContinuableUserOverview> {
        // limit is an Int here, while commentId and after are Long. Passing one in the other's
        // place is caught at compile time only because of that type difference.
        val request = DiscussionApi.listDiscussionCommentLikes(id, commentId, limit, before, after)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Both passwords are non-null Strings of the same type, so the compiler will not flag them in
     * reversed order. The response is a DsApiLogin, the same type loginWithToken returns.
     */
    fun changePassword(currentPassword: String, newPassword: String): DsApiResponse<DsApiLogin> {
        val request = LoginRequests.changePassword(currentPassword, newPassword)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder comes from DiscussionApi, not PostApi, as it does for likePost and
     * deletePostLike.
     */
    fun listPostLikes(id: String, limit: Int, before: Long?, after: Long?): DsApiResponse<DsApiContinuableUserOverview> {
        // limit and after go to the builder as they are, with no ParamMappers conversion.
        val request = DiscussionApi.listPostLikes(id, limit, before, after)
        return ApiClient.sendBlocking(request)
    }

    /**
     * accept is a Boolean?, so one of three values reaches the builder: true, false or null.
     */
    fun acceptCompliance(accept: Boolean?): DsApiResponse<DsApiSuccess> {
        val request = LoginRequests.acceptCompliance(accept)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is PostApi.fetchPostSharingUsers, whose name differs from this wrapper's. skip
     * and take are optional Int? paging values.
     */
    fun fetchPostUsersShared(id: String, skip: Int?, take: Int?): DsApiResponse<DsApiPostUsersShared> {
        val request = PostApi.fetchPostSharingUsers(id, skip, take)
        return ApiClient.sendBlocking(request)
    }

    /**
     * token and deviceId are both required Strings, so their order is not checked by the compiler.
     * activitySource may be null.
     */
    fun loginWithToken(token: String, deviceId: String, activitySource: DsApiEnums.UserActivitySourceEnum?): DsApiResponse<DsApiLogin> {
        val request = LoginRequests.loginWithToken(token, deviceId, activitySource)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments. The builder is PostTagsEndpoints.postTagsRequest.
     */
    fun getPostTags(): DsApiResponse<DsApiPostTags> {
        val request = PostTagsEndpoints.postTagsRequest()
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments. Apart from sending the request and returning the response, this function
     * changes nothing.
     */
    fun logout(): DsApiResponse<DsApiSuccess> {
        val request = LoginRequests.logout()
        return ApiClient.sendBlocking(request)
    }

    /**
     * Fetches several posts in one request through PostApi.fetchPosts. ids is a non-null
     * List<String>, and include uses the same post mapper as fetchPost.
     */
    fun getPostsByIds(ids: List<String>, include: Int, userId: Long?): DsApiResponse<DsApiPosts> {
        val request = PostApi.fetchPosts(ids, ParamMappers.toPostIncludesEnumList(include), userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Passes twenty-four arguments to BroadcastEndpoints.createBroadcast by position, and every
     * one is nullable. Runs of the same type would still compile if shuffled: six String? message
     * fields, three List<Long>? recipient lists and four Boolean? send flags. Keep the order
     * matching the builder.
     */
    fun createBroadcast(subject: String?, heading: String?, message: String?, mobileMessage: String?, facebookMessage: String?, smsMessage: String?, userIds: List<Long>?, groupIds: List<Long>?, divisionIds: List<Long>?, sendMobileNotification: Boolean?, sendEmailNotification: Boolean?, sendFacebookNotification: Boolean?, sendSmsNotification: Boolean?, sendDate: Date?, waitUntilReady: Boolean?, priority: DsApiEnums.UserNotificationPriorityEnum?, readConfirmationRequested: Boolean?, tagIds: List<Long>?, senderId: Long?, organizationalHierarchyRecipients: DsApiOrganizationalHierarchy?, staggerNotifications: Boolean?, imageIdentifier: String?, postId: String?, documents: List<Long>?): DsApiResponse<DsApiBroadcastInfo> {
        val request = BroadcastEndpoints.createBroadcast(subject, heading, message, mobileMessage, facebookMessage, smsMessage, userIds, groupIds, divisionIds, sendMobileNotification, sendEmailNotification, sendFacebookNotification, sendSmsNotification, sendDate, waitUntilReady, priority, readConfirmationRequested, tagIds, senderId, organizationalHierarchyRecipients, staggerNotifications, imageIdentifier, postId, documents)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Pages through one category's posts. include is a required Int, converted with the post
     * mapper and passed second. offset and limit are Int? and come after idsOnly.
     */
    fun getCategoryPosts(id: Long, include: Int, idsOnly: Boolean?, offset: Int?, limit: Int?, excludePinnedPosts: Boolean?): DsApiResponse<DsApiPostStream> {
        val request = CategoryApi.getCategoryPosts(id, ParamMappers.toPostIncludesEnumList(include), idsOnly, offset, limit, excludePinnedPosts)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Forwards twenty-five arguments by position to PostApi.updatePost, and title is the only
     * non-null one. startDate and endDate are adjacent Date? values. documents is a List<String>?
     * here, while createBroadcast takes a List<Long>? under the same name.
     */
    fun updatePost(author: DsApiPostAuthor?, title: String, titleWithEntities: String?, description: String?, descriptionWithEntities: String?, content: String?, contentWithEntities: String?, sharable: Boolean?, permaLink: String?, memberVideoUrl: String?, approvalState: DsApiEnums.ApprovalStateEnum?, displayMode: DsApiEnums.DisplayModeEnum?, startDate: Date?, endDate: Date?, largeImageAssetId: String?, language: String?, provider: String?, providerPostId: String?, providerTimeStamp: Date?, classification: String?, categoryIds: List<String>?, targetIds: List<String>?, documents: List<String>?, imageGallery: List<Long>?, autoNotificationTypes: List<DsApiEnums.PostNotificationTypeEnum>?): DsApiResponse<DsApiPost> {
        val request = PostApi.updatePost(author, title, titleWithEntities, description, descriptionWithEntities, content, contentWithEntities, sharable, permaLink, memberVideoUrl, approvalState, displayMode, startDate, endDate, largeImageAssetId, language, provider, providerPostId, providerTimeStamp, classification, categoryIds, targetIds, documents, imageGallery, autoNotificationTypes)
        return ApiClient.sendBlocking(request)
    }

    /**
     * categoryIds may be null here, while getSubscriptionCounts requires a non-null categoryIds
     * list.
     */
    fun getLatestPosts(categoryIds: List<Long>?): DsApiResponse<DsApiGetCategoriesLatestPost> {
        val request = CategoryApi.getLatestPosts(categoryIds)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Apart from the leading limitToDivisionIds argument, the argument list matches searchUsers,
     * but the builder is SearchRequests.manageTypeahead instead of typeahead. The converted types
     * list is passed tenth, between includeEmails and includeSurveys.
     */
    fun manageTypeahead(limitToDivisionIds: List<String>?, term: String, type: DsApiEnums.SearchRequestType, limit: Int?, includeMembers: Boolean?, includeManagers: Boolean?, includePreregistered: Boolean?, isOrganizationalManager: Boolean?, includeEmails: Boolean?, include: Int, includeSurveys: Boolean?): DsApiResponse<DsApiTypeAhead> {
        // toStringList is the same mapper that getUserComments and searchUsers use, so a change to
        // it affects all three.
        val types = ParamMappers.toStringList(include)
        val request = SearchRequests.manageTypeahead(limitToDivisionIds, term, type, limit, includeMembers, includeManagers, includePreregistered, isOrganizationalManager, includeEmails, types, includeSurveys)
        return ApiClient.sendBlocking(request)
    }

    /**
     * after is a String? cursor here, while the discussion and notification listings use Long?
     * cursors. take is an optional Int?.
     */
    fun fetchRecommendedPosts(take: Int?, after: String?, include: Int): DsApiResponse<DsApiRecommendedPosts> {
        // include is an Int converted with the post-includes mapper, the same as include in
        // fetchPost.
        val request = PostApi.fetchRecommendedPosts(take, after, ParamMappers.toPostIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    /**
     * Forwards forty-two arguments by position to PostApi.createPost, and title is the only
     * non-null one. Several runs share a type and would compile if reordered: five Date? values
     * from startDate to providerTimeStamp, three suggested share texts, and sharePoints and
     * clickPoints, both Int?.
     */
    fun createPost(description: String?, tagLine: String?, content: String?, creatorComments: String?, location: String?, permaLink: String?, internalDiscussionsEnabled: Boolean?, isLikeable: Boolean?, title: String, titleWithEntities: String?, memberVideoUrl: String?, postType: DsApiEnums.ArticleTypeEnum?, postBylineType: DsApiEnums.ArticleBylineTypeEnum?, provider: String?, approvalState: DsApiEnums.ApprovalStateEnum?, displayMode: DsApiEnums.DisplayModeEnum?, sharable: Boolean?, startDate: Date?, endDate: Date?, eventStartDate: Date?, eventEndDate: Date?, providerTimeStamp: Date?, suggestedShareText: String?, shortSuggestedShareText: String?, instagramSuggestedShareText: String?, sharePoints: Int?, clickPoints: Int?, providerPostId: String?, classification: String?, shareWithImages: Boolean?, shareImagesOnly: Boolean?, links: List<Any>?, tags: List<Long>?, largeImageAssetId: String?, language: String?, documents: List<String>?, author: DsApiPostAuthor?, creatorId: Long?, displayCreator: Boolean?, categoryIds: List<String>?, targetIds: List<String>?, imageGallery: List<Long>?): DsApiResponse<DsApiPost> {
        val request = PostApi.createPost(description, tagLine, content, creatorComments, location, permaLink, internalDiscussionsEnabled, isLikeable, title, titleWithEntities, memberVideoUrl, postType, postBylineType, provider, approvalState, displayMode, sharable, startDate, endDate, eventStartDate, eventEndDate, providerTimeStamp, suggestedShareText, shortSuggestedShareText, instagramSuggestedShareText, sharePoints, clickPoints, providerPostId, classification, shareWithImages, shareImagesOnly, links, tags, largeImageAssetId, language, documents, author, creatorId, displayCreator, categoryIds, targetIds, imageGallery)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is PostApi.fetchTrendingPosts. include goes last, after offset and limit,
     * whereas getCategoryPosts passes it second.
     */
    fun getTrending(trendingType: DsApiEnums.TrendingTypeEnum?, offset: Int?, limit: Int?, include: Int): DsApiResponse<DsApiTrendingPosts> {
        val request = PostApi.fetchTrendingPosts(trendingType, offset, limit, ParamMappers.toPostIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    /**
     * duration is a Long?, while width and height are Int?, and all three may be left out. This
     * function makes only this one request; it does not call startPostVideoUpload.
     */
    fun completePostVideoUpload(id: String, ticket: String, width: Int?, height: Int?, mimeType: String, duration: Long?): DsApiResponse<DsApiSuccess> {
        // height and width are nullable Ints and are forwarded as given. mimeType and ticket are
        // required strings.
        val request = PostApi.completePostVideoUpload(id, ticket, width, height, mimeType, duration)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments and returns DsApiProfileQuestions. getUserProfileQuestions and
     * saveUserProfileQuestions take a user id and return DsApiUserProfileQuestions instead.
     */
    fun getProfileQuestions(): DsApiResponse<DsApiProfileQuestions> {
        val request = ProfileQuestionRequests.getProfileQuestions()
        return ApiClient.sendBlocking(request)
    }

    /**
     * commentText is required and commentTextWithEntities may be null. The response type is the
     * same DsApiDiscussionComment that updateDiscussionComment returns.
     */
    fun createDiscussionComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentText: String, commentTextWithEntities: String?, parentCommentId: Long?, userId: Long?): DsApiResponse<DsApiDiscussionComment> {
        // parentCommentId and userId are both Long?, so exchanging them compiles without error.
        val request = DiscussionApi.createDiscussionComment(id, source, reason, note, commentText, commentTextWithEntities, parentCommentId, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is RegistrationRequests.listProviders, whose name differs from this wrapper's.
     * listType may be null.
     */
    fun getProviderList(listType: DsApiEnums.ProviderListTypeEnum?): DsApiResponse<DsApiProviders> {
        val request = RegistrationRequests.listProviders(listType)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns only DsApiSuccess; no comment data comes back with the response.
     */
    fun likeDiscussionComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.likeDiscussionComment(id, source, reason, note, commentId, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes only the post id and returns DsApiSuccess.
     */
    fun excludePost(id: String): DsApiResponse<DsApiSuccess> {
        val request = PostApi.excludePost(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * includeAnswers is a Boolean? that sits between the required surveyId and the optional
     * userId.
     */
    fun getSurvey(surveyId: Long, includeAnswers: Boolean?, userId: Long?): DsApiResponse<DsApiSurveyWithAnswers> {
        val request = SurveyRequests.getSurvey(surveyId, includeAnswers, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * url and binaryData are both optional. This function does not check which one, if either, is
     * set before building the request. displayOrder is an Int? and contentType a String?.
     */
    fun addPostGalleryImage(id: String, url: String?, displayOrder: Int?, binaryData: ByteArray?, contentType: String?): DsApiResponse<DsApiSuccess> {
        // binaryData may be null and is forwarded as null. This method does not copy the array.
        val request = PostApi.addPostGalleryImage(id, url, displayOrder, binaryData, contentType)
        return ApiClient.sendBlocking(request)
    }

    /**
     * userId is optional, as it is in getSurvey and completeSurvey.
     */
    fun getSurveyResults(surveyId: Long, userId: Long?): DsApiResponse<DsApiSurveyResults> {
        val request = SurveyRequests.getSurveyResults(surveyId, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id and url are both required Strings, so the compiler will not notice them reversed.
     * uploadPostImage sends image bytes instead of a URL.
     */
    fun setPostImageUrl(id: String, url: String): DsApiResponse<DsApiSuccess> {
        val request = PostApi.setPostImageUrl(id, url)
        return ApiClient.sendBlocking(request)
    }

    /**
     * childTargetsOnly may be null. The response type is DsApiTargetDefinitionsInfo, not the
     * DsApiTargetsInfo that getUserTargets returns.
     */
    fun getTargets(childTargetsOnly: Boolean?): DsApiResponse<DsApiTargetDefinitionsInfo> {
        val request = TargetsEndpoints.getTargets(childTargetsOnly)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Only url is required. userId and sourceId are adjacent Long? values, and persist and publish
     * are adjacent Boolean? values, so the compiler checks the order of neither pair.
     */
    fun importPost(url: String, userId: Long?, sourceId: Long?, persist: Boolean?, publish: Boolean?, imageUrl: String?, title: String?): DsApiResponse<DsApiPostImport> {
        val request = PostApi.importPost(url, userId, sourceId, persist, publish, imageUrl, title)
        return ApiClient.sendBlocking(request)
    }

    /**
     * There is no id argument. getUser is the variant that takes an id and uses the same include
     * conversion.
     */
    fun getCurrentUser(include: Int): DsApiResponse<DsApiUser> {
        // include is converted with ParamMappers.toUserIncludesEnumList, not the post variant.
        // getUser and getLeaderboardRankings use the same user mapper.
        val request = UserApi.getCurrentUser(ParamMappers.toUserIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    /**
     * Has the same argument list as deletePostLike, and both build through DiscussionApi.
     */
    fun likePost(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.likePost(id, source, reason, note, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * userId is required, and types is a non-null list of BookmarkTypeEnum values. An empty list
     * is passed through as it is.
     */
    fun getBookmarks(userId: Long, types: List<DsApiEnums.BookmarkTypeEnum>): DsApiResponse<DsApiUserBookmarks> {
        val request = UserApi.getBookmarks(userId, types)
        return ApiClient.sendBlocking(request)
    }

    /**
     * reactionType and userChannelIds are required. The order matches shortenPostUrl only up to
     * note; after that this builder expects reactionType, userChannelIds, comment and then userId.
     */
    fun reactToPost(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, reactionType: DsApiEnums.ProviderReactionTypeEnum, userChannelIds: List<String>, comment: String?, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = PostApi.reactToPost(id, source, reason, note, reactionType, userChannelIds, comment, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is a required Long. include uses the user mapper shared with getCurrentUser and
     * getLeaderboardRankings.
     */
    fun getUser(id: Long, include: Int): DsApiResponse<DsApiUser> {
        val request = UserApi.getUser(id, ParamMappers.toUserIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns a DsApiPostComment, not DsApiSuccess. shareAfterDate, shareDelaySeconds and
     * requestedShareDates are separate optional timing values, and shareType is a
     * ScheduleTypeEnum?.
     */
    fun sharePost(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, visibility: DsApiEnums.FeedCommentVisibilityStatusEnum?, shareAfterDate: Date?, shareDelaySeconds: Int?, shareType: DsApiEnums.ScheduleTypeEnum?, requestedShareDates: List<Date>?, userChannelIds: List<String>, comment: String?, userId: Long?): DsApiResponse<DsApiPostComment> {
        // comment is a String? and userId is a Long?. The builder receives them in that order next
        // to userChannelIds, which must not be null.
        val request = PostApi.sharePost(id, source, reason, note, visibility, shareAfterDate, shareDelaySeconds, shareType, requestedShareDates, userChannelIds, comment, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * offset and limit are optional Int? paging values. The builder is UserApi.getComments, whose
     * name differs from this wrapper's.
     */
    fun getUserComments(id: Long, offset: Int?, limit: Int?, include: Int): DsApiResponse<DsApiPostComments> {
        // The Int include is not sent as a number. ParamMappers.toStringList turns it into a string
        // list, which fills the builder's last argument.
        val request = UserApi.getComments(id, offset, limit, ParamMappers.toStringList(include))
        return ApiClient.sendBlocking(request)
    }

    /**
     * contentType is required and contentLength may be null. The response is a
     * DsApiStartUploadPostVideo.
     */
    fun startPostVideoUpload(id: String, contentType: String, contentLength: Long?): DsApiResponse<DsApiStartUploadPostVideo> {
        val request = PostApi.startPostVideoUpload(id, contentType, contentLength)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is a required Long and userId may be null.
     */
    fun getNotification(id: Long, userId: Long?): DsApiResponse<DsApiUserNotification> {
        val request = NotificationRequests.getNotification(id, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * include is converted with ParamMappers.toTranslationItemEnumList, a mapper no other function
     * here uses. Its result is stored in postIds and passed as the builder's second argument, and
     * the response type is DsApiPellaTor.
     */
    fun translatePost(id: String, include: Int): DsApiResponse<DsApiPellaTor> {
        val postIds = ParamMappers.toTranslationItemEnumList(include)
        val request = PostApi.translatePost(id, postIds)
        return ApiClient.sendBlocking(request)
    }

    fun deleteDiscussionComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        // commentId is required and userId may be null. Both are Long, so swapping them compiles.
        val request = DiscussionApi.deleteDiscussionComment(id, source, reason, note, commentId, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Every argument is nullable, including id. before and after are Long? cursors, limit is an
     * Int?, and states is a List of UserNotificationState that may be null.
     */
    fun listNotifications(id: Long?, states: List<DsApiEnums.UserNotificationState>?, before: Long?, after: Long?, limit: Int?): DsApiResponse<DsApiUserNotifications> {
        val request = NotificationRequests.listNotifications(id, states, before, after, limit)
        return ApiClient.sendBlocking(request)
    }

    /**
     * token is nullable, while deviceType and appId are required. removeDevice takes the same
     * three arguments in the same order.
     */
    fun registerDevice(deviceType: DsApiEnums.MobileDeviceTypeEnum, token: String?, appId: String): DsApiResponse<DsApiSuccess> {
        val request = MobileDeviceRequests.registerDevice(deviceType, token, appId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Has the same argument list as likeDiscussionComment and builds through
     * DiscussionApi.deleteDiscussionCommentLike.
     */
    fun deleteDiscussionCommentLike(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.deleteDiscussionCommentLike(id, source, reason, note, commentId, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes the same id and states arguments as listNotifications, with no paging values.
     */
    fun countNotifications(id: Long?, states: List<DsApiEnums.UserNotificationState>?): DsApiResponse<DsApiUserNotificationsCount> {
        val request = NotificationRequests.countNotifications(id, states)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Its arguments match registerDevice exactly; only the MobileDeviceRequests builder differs.
     */
    fun removeDevice(deviceType: DsApiEnums.MobileDeviceTypeEnum, token: String?, appId: String): DsApiResponse<DsApiSuccess> {
        val request = MobileDeviceRequests.removeDevice(deviceType, token, appId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Has the same arguments as likePost, ending with an optional userId.
     */
    fun deletePostLike(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.deletePostLike(id, source, reason, note, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is required here, unlike the nullable id on the notification list, count and summary
     * functions.
     */
    fun getNotificationPreferences(id: Long): DsApiResponse<DsApiUserNotificationPreferences> {
        val request = UserApi.getNotificationPreferences(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * emails is a non-null List<String>, and the builder belongs to MobileDeviceRequests.
     */
    fun inviteContacts(emails: List<String>): DsApiResponse<DsApiSuccess> {
        val request = MobileDeviceRequests.inviteContacts(emails)
        return ApiClient.sendBlocking(request)
    }

    fun deleteBookmark(id: Long, bookmarkId: Long): DsApiResponse<DsApiSuccess> {
        // id and bookmarkId are both Long, so reversing them compiles and targets a different record.
        val request = UserApi.deleteBookmark(id, bookmarkId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id may be null, as in listNotifications and countNotifications.
     */
    fun getNotificationsSummary(id: Long?): DsApiResponse<DsApiUserNotificationsSummary> {
        val request = NotificationRequests.getNotificationsSummary(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is required and email may be null.
     */
    fun sendVerifyEmail(id: Long, email: String?): DsApiResponse<DsApiSuccess> {
        val request = RegistrationRequests.sendVerifyEmail(id, email)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Unlike deleteBookmark, which takes a Long bookmarkId, this one removes an entry by a String
     * postId.
     */
    fun deleteBookmarkedPost(id: Long, postId: String): DsApiResponse<DsApiSuccess> {
        val request = UserApi.deleteBookmarkedPost(id, postId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes only a required Long id.
     */
    fun getOrganizationReportCounts(id: Long): DsApiResponse<DsApiUserOrgReportCounts> {
        val request = UserApi.getOrganizationReportCounts(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * verificationCode is required, and checkOnly is a Boolean? that may be null.
     */
    fun verifyAccount(id: Long, verificationCode: String, checkOnly: Boolean?): DsApiResponse<DsApiSuccess> {
        val request = RegistrationRequests.verifyAccount(id, verificationCode, checkOnly)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns a DsApiUser rather than DsApiSuccess, the same type as getUser and updateUser.
     */
    fun deleteEmail(id: Long): DsApiResponse<DsApiUser> {
        val request = UserApi.deleteEmail(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * include is converted with the post mapper and passed second, before offset and limit.
     */
    fun getApprovedPosts(id: Long, include: Int, offset: Int?, limit: Int?): DsApiResponse<DsApiPostsWithSocialComments> {
        val request = UserApi.getApprovedPosts(id, ParamMappers.toPostIncludesEnumList(include), offset, limit)
        return ApiClient.sendBlocking(request)
    }

    /**
     * data is a Gson JsonObject?, written with its full package name because no import covers it.
     * data and scriptExecutionToken may both be null.
     */
    fun runScript(id: String, data: com.google.gson.JsonObject?, scriptExecutionToken: String?): DsApiResponse<DsApiScriptRun> {
        val request = ScriptRequests.runScript(id, data, scriptExecutionToken)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns DsApiCategories, the same type as getSubscriptions and addSubscriptions.
     */
    fun deleteSubscription(id: Long, categoryId: Long): DsApiResponse<DsApiCategories> {
        // id and categoryId are both Long, so their order is not checked by the compiler.
        val request = SubscriptionRequests.deleteSubscription(id, categoryId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * userId is a required Long.
     */
    fun getProfile(userId: Long): DsApiResponse<DsApiProfile> {
        val request = UserApi.getProfile(userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is SearchRequests.search, with the converted includes list as its last argument.
     * type is a required SearchRequestType, and sortBy is an optional ArticleSearchSortModeEnum.
     */
    fun searchArticles(term: String, type: DsApiEnums.SearchRequestType, sortBy: DsApiEnums.ArticleSearchSortModeEnum?, offset: Int?, limit: Int?, include: Int): DsApiResponse<DsApiSearch> {
        val includes = ParamMappers.toPostIncludesEnumList(include)
        val request = SearchRequests.search(term, type, sortBy, offset, limit, includes)
        return ApiClient.sendBlocking(request)
    }

    /**
     * getBroadcastDetails also takes a Long id, but it returns DsApiBroadcastDetails instead of
     * DsApiBroadcastInfo.
     */
    fun getBroadcast(broadcastId: Long): DsApiResponse<DsApiBroadcastInfo> {
        val request = BroadcastEndpoints.getBroadcast(broadcastId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns the same DsApiUserProfileQuestions type that saveUserProfileQuestions returns.
     */
    fun getUserProfileQuestions(id: Long): DsApiResponse<DsApiUserProfileQuestions> {
        val request = ProfileQuestionRequests.getUserProfileQuestions(id)
        return ApiClient.sendBlocking(request)
    }

    fun submitAnswers(id: Long, questionId: Long, answers: List<Any>, userId: Long?): DsApiResponse<DsApiAnswers> {
        // id and questionId are both non-null Long, so the compiler will not catch them being
        // reversed. The answers list cannot be null.
        val request = SurveyRequests.submitAnswers(id, questionId, answers, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Fetches one category by its Long id.
     */
    fun getCategory(id: Long): DsApiResponse<DsApiCategory> {
        val request = CategoryApi.getCategory(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns DsApiUserLeaderboards for the required userId.
     */
    fun getRankings(userId: Long): DsApiResponse<DsApiUserLeaderboards> {
        val request = UserApi.getRankings(userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes a survey id and an optional userId, and returns DsApiSuccess.
     */
    fun completeSurvey(id: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = SurveyRequests.completeSurvey(id, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * This is the only function here with a default argument. For example, calling getCategories()
     * with no arguments sends publicOnly as null.
     */
    fun getCategories(publicOnly: Boolean? = null): DsApiResponse<DsApiCategories> {
        val request = CategoryApi.getCategories(publicOnly)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is required and the response is DsApiCategories.
     */
    fun getSubscriptions(id: Long): DsApiResponse<DsApiCategories> {
        val request = SubscriptionRequests.getSubscriptions(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is SearchRequests.typeahead, whose name differs from this wrapper's.
     */
    fun searchUsers(term: String, type: DsApiEnums.SearchRequestType, limit: Int?, includeMembers: Boolean?, includeManagers: Boolean?, includePreregistered: Boolean?, isOrganizationalManager: Boolean?, includeEmails: Boolean?, include: Int, includeSurveys: Boolean?): DsApiResponse<DsApiTypeAhead> {
        // Uses the same string-list mapper as manageTypeahead and getUserComments.
        val includes = ParamMappers.toStringList(include)
        // The list from ParamMappers.toStringList is passed as the ninth argument, between
        // includeEmails and includeSurveys.
        val request = SearchRequests.typeahead(term, type, limit, includeMembers, includeManagers, includePreregistered, isOrganizationalManager, includeEmails, includes, includeSurveys)
        return ApiClient.sendBlocking(request)
    }

    /**
     * userId is required. The response is DsApiTargetsInfo, while getTargets returns
     * DsApiTargetDefinitionsInfo.
     */
    fun getUserTargets(userId: Long): DsApiResponse<DsApiTargetsInfo> {
        val request = TargetsEndpoints.getUserTargets(userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is the only non-null argument. affiliations, divisions and profileUrls are List<Any?>?,
     * so their element types are not checked here.
     */
    fun updateUser(id: Long, address: DsApiUserAddress?, affiliations: List<Any?>?, apiInfo: Map<String, String>?, birthday: Date?, divisions: List<Any?>?, email: String?, externalApiUserId: String?, firstName: String?, gender: DsApiEnums.GenderEnum?, languages: List<String>?, lastName: String?, location: String?, managerUserId: Long?, phoneNumber: DsApiPhoneNumber?, primaryLanguage: String?, profileUrls: List<Any?>?, timeZone: String?, title: String?, scheduleSettings: DsApiUserScheduleSettings?): DsApiResponse<DsApiUser> {
        // There are twenty positional arguments of mixed types, with several String? and
        // List<String>? in a row, so match them to UserApi.updateUser by position.
        val request = UserApi.updateUser(id, address, affiliations, apiInfo, birthday, divisions, email, externalApiUserId, firstName, gender, languages, lastName, location, managerUserId, phoneNumber, primaryLanguage, profileUrls, timeZone, title, scheduleSettings)
        return ApiClient.sendBlocking(request)
    }

    /**
     * include here is already a List of CommunityIncludesEnum that may be null, and it goes to
     * CommunityApi without any ParamMappers conversion, unlike the Int include on the post and
     * user functions.
     */
    fun getCommunity(include: List<DsApiEnums.CommunityIncludesEnum>?): DsApiResponse<DsApiCommunity> {
        val request = CommunityApi.getCommunity(include)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments.
     */
    fun getLanguages(): DsApiResponse<DsApiLanguages> {
        val request = UtilityApi.getLanguages()
        return ApiClient.sendBlocking(request)
    }

    /**
     * userId and type are required, postId may be null, and the three activity fields come last.
     */
    fun addBookmark(userId: Long, type: DsApiEnums.BookmarkTypeEnum, postId: String?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): DsApiResponse<DsApiSuccess> {
        val request = UserApi.addBookmark(userId, type, postId, activitySource, activityReason, activityDetail)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments.
     */
    fun getCommunityAbout(): DsApiResponse<DsApiCommunityAbout> {
        val request = CommunityApi.getCommunityAbout()
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments.
     */
    fun getTimeZones(): DsApiResponse<DsApiTimeZones> {
        val request = UtilityApi.getTimeZones()
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is a required Long.
     */
    fun setDefaultSharingChannels(id: Long, userChannelIds: List<Long>?): DsApiResponse<DsApiSuccess> {
        // userChannelIds is passed as the second argument. A null list is forwarded as null.
        val request = UserApi.setDefaultSharingChannels(id, userChannelIds)
        return ApiClient.sendBlocking(request)
    }

    /**
     * All four arguments may be null. archived is a Boolean?, and offset and limit are Int?
     * values.
     */
    fun listConversations(archived: Boolean?, offset: Int?, limit: Int?, query: String?): DsApiResponse<DsApiConversations> {
        val request = ConversationApi.listConversations(archived, offset, limit, query)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is BroadcastEndpoints.markReadConfirmed, whose name differs from this wrapper's.
     */
    fun markBroadcastReadConfirmed(id: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastEndpoints.markReadConfirmed(id, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * preferences is a Map<Any?, Any?>?, so neither its keys nor its values are type-checked here.
     * The five Boolean? subscription flags sit on either side of smsPhoneNumber and smsReturnUrl
     * and must stay in this order.
     */
    fun updateNotificationPreferences(id: Long, preferences: Map<Any?, Any?>?, subscribeToSms: Boolean?, smsPhoneNumber: String?, smsReturnUrl: String?, subscribeToEmails: Boolean?, subscribeToDigests: Boolean?, subscribeToShareFollowup: Boolean?): DsApiResponse<DsApiUserNotificationPreferences> {
        val request = UserApi.updateNotificationPreferences(id, preferences, subscribeToSms, smsPhoneNumber, smsReturnUrl, subscribeToEmails, subscribeToDigests, subscribeToShareFollowup)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is a String, and offset, limit and query may be null.
     */
    fun getConversation(id: String, offset: Int?, limit: Int?, query: String?, beforeDate: Date?, onlyUnread: Boolean?, markAsRead: Boolean?, includePosts: Boolean?): DsApiResponse<DsApiConversation> {
        // beforeDate is a Date?, followed by three Boolean? flags that go through in this exact
        // order.
        val request = ConversationApi.getConversation(id, offset, limit, query, beforeDate, onlyUnread, markAsRead, includePosts)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is BroadcastEndpoints.markViewed.
     */
    fun markBroadcastViewed(id: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastEndpoints.markViewed(id, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * source is a required NotificationActionSource, while id, ids and includePrevious may be
     * null.
     */
    fun markNotificationsRead(id: Long?, ids: List<Long>?, includePrevious: Boolean?, source: DsApiEnums.NotificationActionSource): DsApiResponse<DsApiSuccess> {
        val request = NotificationRequests.markNotificationsRead(id, ids, includePrevious, source)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments.
     */
    fun getConversationsCount(): DsApiResponse<DsApiConversationsCount> {
        val request = ConversationApi.getConversationsCount()
        return ApiClient.sendBlocking(request)
    }

    /**
     * Every argument is nullable. conversationType comes first and includePosts last.
     */
    fun createConversation(conversationType: DsApiEnums.ConversationTypeEnum?, messageText: String?, messageTextWithEntities: String?, postId: String?, offset: Int?, limit: Int?, userIds: List<Long>?, inviteEmails: List<Long>?, includePosts: Boolean?): DsApiResponse<DsApiConversation> {
        // offset and limit are Int? and sit between the text fields and the id lists. userIds and
        // inviteEmails are both List<Long>?.
        val request = ConversationApi.createConversation(conversationType, messageText, messageTextWithEntities, postId, offset, limit, userIds, inviteEmails, includePosts)
        return ApiClient.sendBlocking(request)
    }

    /**
     * ids is required here, while markNotificationsRead accepts a null ids list.
     */
    fun confirmNotificationsRead(id: Long?, ids: List<Long>): DsApiResponse<DsApiSuccess> {
        val request = NotificationRequests.confirmNotificationsRead(id, ids)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments.
     */
    fun getDivisions(): DsApiResponse<DsApiDivisions> {
        val request = DivisionApi.getDivisions()
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes only the conversation id. unarchiveConversation has the same signature.
     */
    fun archiveConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request = ConversationApi.archiveConversation(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * answers is a List<String>? that may be null, and the response is DsApiUserProfileQuestions.
     */
    fun saveUserProfileQuestions(id: Long, answers: List<String>?): DsApiResponse<DsApiUserProfileQuestions> {
        val request = ProfileQuestionRequests.saveUserProfileQuestions(id, answers)
        return ApiClient.sendBlocking(request)
    }

    /**
     * activitySource is a String? here, not the UserActivitySourceEnum? used for activity
     * arguments elsewhere.
     */
    fun getDocument(id: String, activitySource: String?): DsApiResponse<DsApiDocument> {
        val request = DocumentApi.getDocument(id, activitySource)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes only the conversation id and returns DsApiSuccess.
     */
    fun markConversationRead(id: String): DsApiResponse<DsApiSuccess> {
        val request = ConversationApi.markConversationRead(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * activitySource is a UserActivitySourceEnum? placed after the channel arguments.
     */
    fun removeChannel(id: Long, channelId: Long, userChannelIds: List<Long>?, activitySource: DsApiEnums.UserActivitySourceEnum?): DsApiResponse<DsApiSuccess> {
        // channelId is required and userChannelIds may be null.
        val request = UserApi.removeChannel(id, channelId, userChannelIds, activitySource)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns DsApiShortenUrl, as shortenPostUrl does, and inviteLinkType may be null.
     */
    fun getInviteLink(inviteLinkType: DsApiEnums.InviteLinkTypeEnum?): DsApiResponse<DsApiShortenUrl> {
        val request = InviteLinkApi.getInviteLink(inviteLinkType)
        return ApiClient.sendBlocking(request)
    }

    /**
     * includePosts is an optional Boolean? placed last.
     */
    fun replyToConversation(id: String, messageText: String?, messageTextWithEntities: String?, postId: String?, includePosts: Boolean?): DsApiResponse<DsApiConversationMessage> {
        // messageText, messageTextWithEntities and postId are adjacent String? values, so their
        // order matters to the builder.
        val request = ConversationApi.replyToConversation(id, messageText, messageTextWithEntities, postId, includePosts)
        return ApiClient.sendBlocking(request)
    }

    /**
     * categoryIds may be null, and the response is DsApiCategories.
     */
    fun addSubscriptions(id: Long, categoryIds: List<Long>?): DsApiResponse<DsApiCategories> {
        val request = SubscriptionRequests.addSubscriptions(id, categoryIds)
        return ApiClient.sendBlocking(request)
    }

    /**
     * offset and limit are Int? values and come before the converted include list.
     */
    fun getLeaderboardRankings(id: Long, offset: Int?, limit: Int?, include: Int, sortMode: DsApiEnums.LeaderboardSortModeEnum?): DsApiResponse<DsApiLeaderboardRanking> {
        // include goes through the user-includes mapper. sortMode is forwarded as the fifth
        // argument.
        val request = LeaderboardRequests.getLeaderboardRankings(id, offset, limit, ParamMappers.toUserIncludesEnumList(include), sortMode)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Has the same signature as archiveConversation.
     */
    fun unarchiveConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request = ConversationApi.unarchiveConversation(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * The activity arguments are named activitySource, activityReason and activityDetail here, in
     * the same order as source, reason and note elsewhere.
     */
    fun trackDuration(id: String, durationId: Int, seconds: Int, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): DsApiResponse<DsApiSuccess> {
        // durationId and seconds are both Int, so their order is not checked by the compiler.
        val request = ActivityEventApi.trackDuration(id, durationId, seconds, userId, activitySource, activityReason, activityDetail)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments.
     */
    fun getLeaderboards(): DsApiResponse<DsApiLeaderboardList> {
        val request = LeaderboardRequests.getLeaderboards()
        return ApiClient.sendBlocking(request)
    }

    /**
     * The builder is UserApi.searchDirectory, and type is an optional UserDirectorySearchType.
     */
    fun searchUserDirectory(term: String, type: DsApiEnums.UserDirectorySearchType?, skip: Int?, take: Int?): DsApiResponse<DsApiDirectoryUsers> {
        // skip and take are adjacent Int? values, forwarded in this order.
        val request = UserApi.searchDirectory(term, type, skip, take)
        return ApiClient.sendBlocking(request)
    }

    /**
     * imageData and contentType are both required, and the response is DsApiUploadBroadcastImage.
     */
    fun uploadBroadcastImage(imageData: ByteArray, contentType: String): DsApiResponse<DsApiUploadBroadcastImage> {
        val request = BroadcastEndpoints.uploadBroadcastImage(imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is a required Long.
     */
    fun getBroadcastDetails(id: Long): DsApiResponse<DsApiBroadcastDetails> {
        val request = BroadcastEndpoints.getBroadcastDetails(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Every argument is nullable, and clickData is a String?.
     */
    fun trackClick(clickData: String?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackClick(clickData, activitySource, activityReason, activityDetail)
        return ApiClient.sendBlocking(request)
    }

    /**
     * commentId and commentText are required, while commentTextWithEntities and userId may be
     * null.
     */
    fun updateDiscussionComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, commentText: String, commentTextWithEntities: String?, userId: Long?): DsApiResponse<DsApiDiscussionComment> {
        val request = DiscussionApi.updateDiscussionComment(id, source, reason, note, commentId, commentText, commentTextWithEntities, userId)
        return ApiClient.sendBlocking(request)
    }

    /**
     * skip and limit are Int? paging values.
     */
    fun getBroadcastRecipients(id: Long, skip: Int?, limit: Int?, hasViewed: Boolean?, hasReadConfirmed: Boolean?, hasViewedPost: Boolean?, hasSharedPost: Boolean?): DsApiResponse<DsApiBroadcastRecipientList> {
        // hasViewed, hasReadConfirmed, hasViewedPost and hasSharedPost are four adjacent Boolean?
        // filters that are only distinguished by position.
        val request = BroadcastEndpoints.getBroadcastRecipients(id, skip, limit, hasViewed, hasReadConfirmed, hasViewedPost, hasSharedPost)
        return ApiClient.sendBlocking(request)
    }

    /**
     * id is a Long, and location is a required CustomLinkTypeEnum.
     */
    fun trackCommunityLinkClick(id: Long, location: DsApiEnums.CustomLinkTypeEnum, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackCommunityLinkClick(id, location, activitySource, activityReason, activityDetail)
        return ApiClient.sendBlocking(request)
    }

    /**
     * fileName, documentData and contentType are all required, and the response is
     * DsApiDocumentInfo.
     */
    fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): DsApiResponse<DsApiDocumentInfo> {
        val request = DocumentApi.uploadDocument(id, fileName, documentData, contentType)
        return ApiClient.sendBlocking(request)
    }

    /**
     * skip and take may both be null.
     */
    fun getBroadcasts(skip: Int?, take: Int?): DsApiResponse<DsApiBroadcastInfoList> {
        val request = BroadcastEndpoints.getBroadcasts(skip, take)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes only id and the three optional activity fields.
     */
    fun trackDocumentView(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackDocumentView(id, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    /**
     * imageData and contentType are required. setPostImageUrl sends a URL instead of bytes.
     */
    fun uploadPostImage(id: String, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> {
        val request = PostApi.uploadPostImage(id, imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    /**
     * categoryIds is a non-null List<Long>.
     */
    fun getSubscriptionCounts(categoryIds: List<Long>): DsApiResponse<DsApiCategorySubCounts> {
        val request = CategoryApi.getSubscriptionCounts(categoryIds)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no id, only the three optional activity fields.
     */
    fun trackInviteShare(activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackInviteShare(activitySource, activityReason, activityDetail)
        return ApiClient.sendBlocking(request)
    }

    /**
     * imageData and contentType are required.
     */
    fun uploadProfileImage(id: Long, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> {
        // id is a Long here, so this is a different request from uploadPostImage, which takes a
        // String id.
        val request = UserApi.uploadProfileImage(id, imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Returns DsApiUserPermissionsInfo for a required Long id.
     */
    fun getPermissions(id: Long): DsApiResponse<DsApiUserPermissionsInfo> {
        val request = UserApi.getPermissions(id)
        return ApiClient.sendBlocking(request)
    }

    /**
     * deviceId is a required String, and the rest may be null.
     */
    fun trackBiometricLogin(deviceId: String, userId: Long?, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackBiometricLogin(deviceId, userId, activitySource, activityReason, activityDetail)
        return ApiClient.sendBlocking(request)
    }

    fun updateUserTargets(id: Long, targetIds: List<Long>, definitionIds: List<Long>?): DsApiResponse<DsApiSuccess> {
        // targetIds cannot be null, but definitionIds may be. An empty targetIds list is still sent.
        val request = TargetsEndpoints.updateUserTargets(id, targetIds, definitionIds)
        return ApiClient.sendBlocking(request)
    }

    /**
     * Takes no arguments. The builder is RelayAuthRequests.getRelayAuth.
     */
    fun requestRelayAuth(): DsApiResponse<DsApiRelayAuth> {
        val request = RelayAuthRequests.getRelayAuth()
        return ApiClient.sendBlocking(request)
    }
