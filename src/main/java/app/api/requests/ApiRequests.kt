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

    fun getUserProfile(userId: Long): DsApiResponse<DsApiManageUserPostConfig> {
        val request = UserApi.getPostConfig(userId)
        // sendBlocking does not return until the response arrives, so every function in this file
        // holds its calling thread for a full network round trip. Callers need a thread that is
        // allowed to block.
        return ApiClient.sendBlocking(request)
    }

    fun recordUserActivity(id: String, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackDiscussionView(id, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    fun getUserSettings(userId: Long, groupId: Long?): DsApiResponse<DsApiSuccess> {
        val request = ScheduledShareRequests.deleteScheduledShare(userId, groupId)
        return ApiClient.sendBlocking(request)
    }

    fun getMemberDetails(id: String, userId: Long?): DsApiResponse<DsApiNewsletter> {
        val request = NewsletterRequests.getNewsletter(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun recordMediaView(id: String, eventType: DsApiEnums.MediaViewEventTypeEnum?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackMediaView(id, eventType, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    fun getUserListByIds(userId: Long?, ids: List<Long>?): DsApiResponse<DsApiScheduledShares> {
        val request = ScheduledShareRequests.getScheduledShares(userId, ids)
        return ApiClient.sendBlocking(request)
    }

    fun getMediaById(id: String): DsApiResponse<DsApiCustomPageSections> {
        val request = CommunityApi.getPageSections(id)
        return ApiClient.sendBlocking(request)
    }

    fun recordLinkClick(id: String, url: String?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackPostView(id, url, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    fun getShareDates(userId: Long, shareDates: List<Date>): DsApiResponse<DsApiScheduledShare> {
        // shareDates cannot be null, but it can be empty. An empty list is still built into a
        // request and sent.
        val request = ScheduledShareRequests.addScheduledShares(userId, shareDates)
        return ApiClient.sendBlocking(request)
    }

    fun getPostList(id: String, include: Int, userId: Long?): DsApiResponse<DsApiPost> {
        // include is a packed Int, not a list. ParamMappers.toPostIncludesEnumList turns it into
        // the list the builder takes. getPostsByIds, getUserTimeline, getGroupMembers,
        // getTrending, getUserActivityFeed and searchArticles share the same conversion, so
        // changing that mapper changes all of them.
        val request = PostApi.fetchPost(id, ParamMappers.toPostIncludesEnumList(include), userId)
        return ApiClient.sendBlocking(request)
    }

    fun recordDateActivity(date: Date?, value: Int?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackSession(date, value, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    fun updateUserChannels(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, enabled: Boolean?, tracked: Boolean?, shortUrlType: DsApiEnums.ShortUrlTypeEnum?, userChannelIds: List<String>, shareText: String?, userId: Long?): DsApiResponse<DsApiShortenUrl> {
        // The arguments are positional. enabled and tracked are adjacent Boolean? values, and
        // source, reason and note sit next to each other, so reordering them still compiles but
        // sends values in the wrong slots. Keep this list in the builder's declared order.
        val request = PostApi.shortenPostUrl(id, source, reason, note, enabled, tracked, shortUrlType, userChannelIds, shareText, userId)
        return ApiClient.sendBlocking(request)
    }

    fun recordPostEngagement(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, replyId: Long?): DsApiResponse<DsApiDiscussionIndividualComment> {
        val request = DiscussionApi.getDiscussionComment(id, source, reason, note, commentId, replyId)
        return ApiClient.sendBlocking(request)
    }

    fun getLiveStreamConnection(id: String, type: DsApiEnums.LiveStreamConnectionType?, connectionId: String?): DsApiResponse<DsApiStartLiveStream> {
        val request = LiveStreamRequests.startLiveStreamView(id, type, connectionId)
        return ApiClient.sendBlocking(request)
    }

    fun getEventReplies(id: String, commentId: Long?, replyId: Long?, threadId: Long?, include: Int): DsApiResponse<DsApiDiscussionComments> {
        // include goes to the builder as the raw Int, with no ParamMappers conversion, unlike
        // getPostList.
        val request = DiscussionApi.listDiscussionComments(id, commentId, replyId, threadId, include)
        return ApiClient.sendBlocking(request)
    }

    fun getLogs(type: DsApiEnums.LogTypeEnum?, logs: List<Any>?): DsApiResponse<DsApiSuccess> {
        // A null type or a null logs list is passed through as null.
        val request = LoggingRequests.postIntegrationLogs(type, logs)
        return ApiClient.sendBlocking(request)
    }

    fun getFeedItems(id: String, commentId: Long, replyId: Int, threadId: Long?, offset: Long?): DsApiResponse<DsApiContinuableUserOverview> {
        // replyId is an Int here, while commentId and offset are Long. Passing one in the other's
        // place is caught at compile time only because of that type difference.
        val request = DiscussionApi.listDiscussionCommentLikes(id, commentId, replyId, threadId, offset)
        return ApiClient.sendBlocking(request)
    }

    fun changePassword(currentPassword: String, newPassword: String): DsApiResponse<DsApiLogin> {
        val request = LoginRequests.changePassword(currentPassword, newPassword)
        return ApiClient.sendBlocking(request)
    }

    fun getUserFeed(id: String, include: Int, userId: Long?, orderBy: Long?): DsApiResponse<DsApiContinuableUserOverview> {
        // include and orderBy go to the builder as they are, with no ParamMappers conversion.
        val request = DiscussionApi.listPostLikes(id, include, userId, orderBy)
        return ApiClient.sendBlocking(request)
    }

    fun getNotificationSettings(appToken: Boolean?): DsApiResponse<DsApiSuccess> {
        val request = LoginRequests.acceptCompliance(appToken)
        return ApiClient.sendBlocking(request)
    }

    fun fetchPostUsersShared(id: String, page: Int?, pageSize: Int?): DsApiResponse<DsApiPostUsersShared> {
        val request = PostApi.fetchPostSharingUsers(id, page, pageSize)
        return ApiClient.sendBlocking(request)
    }

    fun registerDevice(token: String, deviceId: String, provider: DsApiEnums.UserActivitySourceEnum?): DsApiResponse<DsApiLogin> {
        val request = LoginRequests.loginWithToken(token, deviceId, provider)
        return ApiClient.sendBlocking(request)
    }

    fun getCurrentSession(): DsApiResponse<DsApiPostTags> {
        val request = PostTagsEndpoints.postTagsRequest()
        return ApiClient.sendBlocking(request)
    }

    fun logout(): DsApiResponse<DsApiSuccess> {
        val request = LoginRequests.logout()
        return ApiClient.sendBlocking(request)
    }

    fun getPostsByIds(ids: List<String>, include: Int, userId: Long?): DsApiResponse<DsApiPosts> {
        val request = PostApi.fetchPosts(ids, ParamMappers.toPostIncludesEnumList(include), userId)
        return ApiClient.sendBlocking(request)
    }

    fun createEvent(subject: String?, body: String?, summary: String?, imageUrl: String?, linkUrl: String?, videoUrl: String?, userIds: List<Long>?, groupIds: List<Long>?, divisionIds: List<Long>?, sendEmail: Boolean?, sendPush: Boolean?, sendSms: Boolean?, sendInApp: Boolean?, scheduledDate: Date?, requireConfirmation: Boolean?, priority: DsApiEnums.UserNotificationPriorityEnum?, isDraft: Boolean?, attachmentIds: List<Long>?, templateId: Long?, hierarchy: DsApiOrganizationalHierarchy?, allowReplies: Boolean?, timeZone: String?, senderName: String?, segmentIds: List<Long>?): DsApiResponse<DsApiBroadcastInfo> {
        // There are twenty-four positional arguments, including four adjacent Boolean? send flags
        // and several List<Long>? id lists. Swapping any two of the same type compiles silently,
        // so the order must match createBroadcast exactly.
        val request = BroadcastEndpoints.createBroadcast(subject, body, summary, imageUrl, linkUrl, videoUrl, userIds, groupIds, divisionIds, sendEmail, sendPush, sendSms, sendInApp, scheduledDate, requireConfirmation, priority, isDraft, attachmentIds, templateId, hierarchy, allowReplies, timeZone, senderName, segmentIds)
        return ApiClient.sendBlocking(request)
    }

    fun getUserTimeline(id: Long, include: Int, pinnedOnly: Boolean?, offset: Int?, limit: Int?, includeArchived: Boolean?): DsApiResponse<DsApiPostStream> {
        val request = CategoryApi.getCategoryPosts(id, ParamMappers.toPostIncludesEnumList(include), pinnedOnly, offset, limit, includeArchived)
        return ApiClient.sendBlocking(request)
    }

    fun createPost(author: DsApiPostAuthor?, title: String, body: String?, summary: String?, slug: String?, image: String?, description: String?, hasVideo: Boolean?, videoUrl: String?, caption: String?, approvalState: DsApiEnums.ApprovalStateEnum?, displayMode: DsApiEnums.DisplayModeEnum?, publishDate: Date?, expireDate: Date?, language: String?, externalId: String?, externalUrl: String?, sourceName: String?, pinnedUntil: Date?, timeZone: String?, categoryIds: List<String>?, tagIds: List<String>?, divisionIds: List<String>?, groupIds: List<Long>?, attachmentIds: List<DsApiEnums.PostNotificationTypeEnum>?): DsApiResponse<DsApiPost> {
        // Several String? and Date? parameters sit side by side, as do five List<Long>? id lists.
        // Only the order keeps each value in its slot.
        val request = PostApi.updatePost(author, title, body, summary, slug, image, description, hasVideo, videoUrl, caption, approvalState, displayMode, publishDate, expireDate, language, externalId, externalUrl, sourceName, pinnedUntil, timeZone, categoryIds, tagIds, divisionIds, groupIds, attachmentIds)
        return ApiClient.sendBlocking(request)
    }

    fun getMediaByList(ids: List<Long>?): DsApiResponse<DsApiGetCategoriesLatestPost> {
        val request = CategoryApi.getLatestPosts(ids)
        return ApiClient.sendBlocking(request)
    }

    fun searchAll(query: List<String>?, term: String, type: DsApiEnums.SearchRequestType, limit: Int?, boostTerms: Boolean?, typeFilter: Boolean?, includeDisabled: Boolean?, includeType: Boolean?, responseFormat: Boolean?, include: Int, allowUserDisabled: Boolean?): DsApiResponse<DsApiTypeAhead> {
        // This search passes include through ParamMappers.toStringList, so the builder gets
        // strings rather than the enum list the post methods use. searchUsers does the same.
        val types = ParamMappers.toStringList(include)
        val request = SearchRequests.manageTypeahead(query, term, type, limit, boostTerms, typeFilter, includeDisabled, includeType, responseFormat, types, allowUserDisabled)
        return ApiClient.sendBlocking(request)
    }

    fun getGroupMembers(groupId: Int?, memberId: String?, name: Int): DsApiResponse<DsApiRecommendedPosts> {
        // name is an Int converted with the post-includes mapper, the same as include in
        // getPostList.
        val request = PostApi.fetchRecommendedPosts(groupId, memberId, ParamMappers.toPostIncludesEnumList(name))
        return ApiClient.sendBlocking(request)
    }

    fun createArticle(externalId: String?, slug: String?, body: String?, summary: String?, imageUrl: String?, videoUrl: String?, isSticky: Boolean?, hideContentImages: Boolean?, title: String, description: String?, language: String?, articleType: DsApiEnums.ArticleTypeEnum?, bylineType: DsApiEnums.ArticleBylineTypeEnum?, byline: String?, approvalState: DsApiEnums.ApprovalStateEnum?, displayMode: DsApiEnums.DisplayModeEnum?, isFeatured: Boolean?, publishDate: Date?, expireDate: Date?, displayDate: Date?, startDate: Date?, endDate: Date?, url: String?, shareText: String?, timeZone: String?, imageWidth: Int?, imageHeight: Int?, sourceName: String?, location: String?, allowComments: Boolean?, allowReactions: Boolean?, categoryIds: List<Any>?, tagIds: List<Long>?, contactEmail: String?, contactName: String?, divisionIds: List<String>?, author: DsApiPostAuthor?, parentId: Long?, notifyUsers: Boolean?, attachmentIds: List<String>?, galleryIds: List<String>?, targetIds: List<Long>?): DsApiResponse<DsApiPost> {
        // This is the longest argument list in the object, forty-two values. Runs of String?,
        // Boolean?, Date? and List<Long>? allow silent swaps, so any edit must follow the
        // builder's parameter order.
        val request = PostApi.createPost(externalId, slug, body, summary, imageUrl, videoUrl, isSticky, hideContentImages, title, description, language, articleType, bylineType, byline, approvalState, displayMode, isFeatured, publishDate, expireDate, displayDate, startDate, endDate, url, shareText, timeZone, imageWidth, imageHeight, sourceName, location, allowComments, allowReactions, categoryIds, tagIds, contactEmail, contactName, divisionIds, author, parentId, notifyUsers, attachmentIds, galleryIds, targetIds)
        return ApiClient.sendBlocking(request)
    }

    fun getTrending(period: DsApiEnums.TrendingTypeEnum?, offset: Int?, limit: Int?, include: Int): DsApiResponse<DsApiTrendingPosts> {
        val request = PostApi.fetchTrendingPosts(period, offset, limit, ParamMappers.toPostIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    fun uploadMedia(id: String, ticket: String, type: Int?, offset: Int?, mimeType: String, eventId: Long?): DsApiResponse<DsApiSuccess> {
        // offset and type are nullable Ints and are forwarded as given. mimeType and ticket are
        // required strings.
        val request = PostApi.completePostVideoUpload(id, ticket, type, offset, mimeType, eventId)
        return ApiClient.sendBlocking(request)
    }

    fun getSettingsList(): DsApiResponse<DsApiProfileQuestions> {
        val request = ProfileQuestionRequests.getProfileQuestions()
        return ApiClient.sendBlocking(request)
    }

    fun addComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentText: String, eventId: String?, userId: Long?, userIds: Long?): DsApiResponse<DsApiDiscussionComment> {
        // userId and userIds are both Long?, so exchanging them compiles without error.
        val request = DiscussionApi.createDiscussionComment(id, source, reason, note, commentText, eventId, userId, userIds)
        return ApiClient.sendBlocking(request)
    }

    fun getProviderList(provider: DsApiEnums.ProviderListTypeEnum?): DsApiResponse<DsApiProviders> {
        val request = RegistrationRequests.listProviders(provider)
        return ApiClient.sendBlocking(request)
    }

    fun recordProviderView(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, replyId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.likeDiscussionComment(id, source, reason, note, commentId, replyId)
        return ApiClient.sendBlocking(request)
    }

    fun getMediaDetails(id: String): DsApiResponse<DsApiSuccess> {
        val request = PostApi.excludePost(id)
        return ApiClient.sendBlocking(request)
    }

    fun getSubscriptions(page: Long, category: Boolean?, includeInactive: Long?): DsApiResponse<DsApiSurveyWithAnswers> {
        val request = SurveyRequests.getSurvey(page, category, includeInactive)
        return ApiClient.sendBlocking(request)
    }

    fun uploadImage(id: String, name: String?, type: Int?, content: ByteArray?, filename: String?): DsApiResponse<DsApiSuccess> {
        // content may be null and is forwarded as null. This method does not copy the array.
        val request = PostApi.addPostGalleryImage(id, name, type, content, filename)
        return ApiClient.sendBlocking(request)
    }

    fun getFollowers(page: Long, type: Long?): DsApiResponse<DsApiSurveyResults> {
        val request = SurveyRequests.getSurveyResults(page, type)
        return ApiClient.sendBlocking(request)
    }

    fun setMediaUrl(id: String, url: String): DsApiResponse<DsApiSuccess> {
        val request = PostApi.setPostImageUrl(id, url)
        return ApiClient.sendBlocking(request)
    }

    fun getPreferences(includeArchived: Boolean?): DsApiResponse<DsApiTargetDefinitionsInfo> {
        val request = TargetsEndpoints.getTargets(includeArchived)
        return ApiClient.sendBlocking(request)
    }

    fun fetchUrlMetadata(url: String, keywords: Long?, defaultImage: Long?, categories: Boolean?, translatedSummary: Boolean?, conditions: String?, contentType: String?): DsApiResponse<DsApiPostImport> {
        val request = PostApi.importPost(url, keywords, defaultImage, categories, translatedSummary, conditions, contentType)
        return ApiClient.sendBlocking(request)
    }

    fun getCategories(include: Int): DsApiResponse<DsApiUser> {
        // include is converted with ParamMappers.toUserIncludesEnumList, not the post variant.
        // getUserFeedPage and getLeaderboard use the same user mapper.
        val request = UserApi.getUsers(ParamMappers.toUserIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    fun recordActivityLike(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.likePost(id, source, reason, note, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getUserItemsByType(userId: Long, types: List<DsApiEnums.BookmarkTypeEnum>): DsApiResponse<DsApiUserBookmarks> {
        val request = UserApi.getBookmarks(userId, types)
        return ApiClient.sendBlocking(request)
    }

    fun addReaction(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, reactionType: DsApiEnums.ProviderReactionTypeEnum, userChannelIds: List<String>, shareText: String?, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = PostApi.reactToPost(id, source, reason, note, reactionType, userChannelIds, shareText, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getUserFeedPage(id: Long, include: Int): DsApiResponse<DsApiUser> {
        val request = UserApi.getUser(id, ParamMappers.toUserIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    fun scheduleContent(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, attachments: DsApiEnums.FeedCommentVisibilityStatusEnum?, date: Date?, limit: Int?, view: DsApiEnums.ScheduleTypeEnum?, isRsvp: List<Date>?, userChannelIds: List<String>, userId: String?, userIds: Long?): DsApiResponse<DsApiPostComment> {
        // userId is a String? and userIds is a Long?. The builder receives them in that order next
        // to userChannelIds, which must not be null.
        val request = PostApi.sharePost(id, source, reason, note, attachments, date, limit, view, isRsvp, userChannelIds, userId, userIds)
        return ApiClient.sendBlocking(request)
    }

    fun getUserMessages(id: Long, offset: Int?, limit: Int?, userId: Int): DsApiResponse<DsApiPostComments> {
        // The Int userId is not sent as a number. ParamMappers.toStringList turns it into a string
        // list, which fills the builder's last argument.
        val request = UserApi.getComments(id, offset, limit, ParamMappers.toStringList(userId))
        return ApiClient.sendBlocking(request)
    }

    fun createMediaUpload(id: String, contentType: String, userId: Long?): DsApiResponse<DsApiStartUploadPostVideo> {
        val request = PostApi.startPostVideoUpload(id, contentType, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getRecommendations(id: Long, userId: Long?): DsApiResponse<DsApiUserNotification> {
        val request = NotificationRequests.getNotification(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getTranslations(id: String, include: Int): DsApiResponse<DsApiPellaTor> {
        // include is converted with ParamMappers.toTranslationItemEnumList, the only caller of
        // that mapper in this object.
        val postIds = ParamMappers.toTranslationItemEnumList(include)
        val request = PostApi.translatePost(id, postIds)
        return ApiClient.sendBlocking(request)
    }

    fun recordPostView(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, actionId: Long, keywords: Long?): DsApiResponse<DsApiSuccess> {
        // actionId is required and keywords may be null. Both are Long, so swapping them compiles.
        val request = DiscussionApi.deleteDiscussionComment(id, source, reason, note, actionId, keywords)
        return ApiClient.sendBlocking(request)
    }

    fun getNotificationsPage(id: Long?, reason: List<DsApiEnums.UserNotificationState>?, index: Long?, offset: Long?, bulkId: Int?): DsApiResponse<DsApiUserNotifications> {
        val request = NotificationRequests.listNotifications(id, reason, index, offset, bulkId)
        return ApiClient.sendBlocking(request)
    }

    fun registerMobileDevice(deviceType: DsApiEnums.MobileDeviceTypeEnum, deviceId: String?, appId: String): DsApiResponse<DsApiSuccess> {
        val request = MobileDeviceRequests.registerDevice(deviceType, deviceId, appId)
        return ApiClient.sendBlocking(request)
    }

    fun recordPostShare(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long, commentId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.deleteDiscussionCommentLike(id, source, reason, note, userId, commentId)
        return ApiClient.sendBlocking(request)
    }

    fun getNotifications(id: Long?, reason: List<DsApiEnums.UserNotificationState>?): DsApiResponse<DsApiUserNotificationsCount> {
        val request = NotificationRequests.countNotifications(id, reason)
        return ApiClient.sendBlocking(request)
    }

    fun unregisterMobileDevice(deviceType: DsApiEnums.MobileDeviceTypeEnum, deviceId: String?, appId: String): DsApiResponse<DsApiSuccess> {
        val request = MobileDeviceRequests.removeDevice(deviceType, deviceId, appId)
        return ApiClient.sendBlocking(request)
    }

    fun recordPostComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = DiscussionApi.deletePostLike(id, source, reason, note, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getUserSummary(id: Long): DsApiResponse<DsApiUserNotificationPreferences> {
        val request = UserApi.getNotificationPreferences(id)
        return ApiClient.sendBlocking(request)
    }

    fun checkEmails(emails: List<String>): DsApiResponse<DsApiSuccess> {
        val request = MobileDeviceRequests.inviteContacts(emails)
        return ApiClient.sendBlocking(request)
    }

    fun getUserRelation(id: Long, ids: Long): DsApiResponse<DsApiSuccess> {
        // id and ids are both Long, so reversing them compiles and targets a different record.
        val request = UserApi.deleteBookmark(id, ids)
        return ApiClient.sendBlocking(request)
    }

    fun getNotificationCount(id: Long?): DsApiResponse<DsApiUserNotificationsSummary> {
        val request = NotificationRequests.getNotificationsSummary(id)
        return ApiClient.sendBlocking(request)
    }

    fun sendVerifyEmail(id: Long, userId: String?): DsApiResponse<DsApiSuccess> {
        val request = RegistrationRequests.sendVerifyEmail(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getPostAttachments(id: Long, postId: String): DsApiResponse<DsApiSuccess> {
        val request = UserApi.deleteBookmarkedPost(id, postId)
        return ApiClient.sendBlocking(request)
    }

    fun getUserPrivacy(id: Long): DsApiResponse<DsApiUserOrgReportCounts> {
        val request = UserApi.getOrganizationReportCounts(id)
        return ApiClient.sendBlocking(request)
    }

    fun verifyAccount(id: Long, verificationCode: String, user: Boolean?): DsApiResponse<DsApiSuccess> {
        val request = RegistrationRequests.verifyAccount(id, verificationCode, user)
        return ApiClient.sendBlocking(request)
    }

    fun deleteEmail(id: Long): DsApiResponse<DsApiUser> {
        val request = UserApi.deleteEmail(id)
        return ApiClient.sendBlocking(request)
    }

    fun getUserActivityFeed(id: Long, format: Int, offset: Int?, limit: Int?): DsApiResponse<DsApiPostsWithSocialComments> {
        val request = UserApi.getApprovedPosts(id, ParamMappers.toPostIncludesEnumList(format), offset, limit)
        return ApiClient.sendBlocking(request)
    }

    fun updateMediaMetadata(id: String, json: com.google.gson.JsonObject?, userId: String?): DsApiResponse<DsApiScriptRun> {
        val request = ScriptRequests.runScript(id, json, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getFollowing(id: Long, userId: Long): DsApiResponse<DsApiCategories> {
        // id and userId are both Long, so their order is not checked by the compiler.
        val request = SubscriptionRequests.deleteSubscription(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getUserGroups(userId: Long): DsApiResponse<DsApiProfile> {
        val request = UserApi.getProfile(userId)
        return ApiClient.sendBlocking(request)
    }

    fun searchArticles(term: String, type: DsApiEnums.SearchRequestType, filterType: DsApiEnums.ArticleSearchSortModeEnum?, offset: Int?, limit: Int?, include: Int): DsApiResponse<DsApiSearch> {
        val includes = ParamMappers.toPostIncludesEnumList(include)
        val request = SearchRequests.search(term, type, filterType, offset, limit, includes)
        return ApiClient.sendBlocking(request)
    }

    fun getChannel(userId: Long): DsApiResponse<DsApiBroadcastInfo> {
        val request = BroadcastEndpoints.getBroadcast(userId)
        return ApiClient.sendBlocking(request)
    }

    fun getTeamById(id: Long): DsApiResponse<DsApiUserProfileQuestions> {
        val request = ProfileQuestionRequests.getUserProfileQuestions(id)
        return ApiClient.sendBlocking(request)
    }

    fun submitAnswers(id: Long, userId: Long, answers: List<Any>, userIds: Long?): DsApiResponse<DsApiAnswers> {
        // id and userId are both non-null Long, so the compiler will not catch them being
        // reversed. The answers list cannot be null.
        val request = SurveyRequests.submitAnswers(id, userId, answers, userIds)
        return ApiClient.sendBlocking(request)
    }

    fun getChannelPosts(id: Long): DsApiResponse<DsApiCategory> {
        val request = CategoryApi.getCategory(id)
        return ApiClient.sendBlocking(request)
    }

    fun getUserPosts(userId: Long): DsApiResponse<DsApiUserLeaderboards> {
        val request = UserApi.getRankings(userId)
        return ApiClient.sendBlocking(request)
    }

    fun setFollow(id: Long, followId: Long?): DsApiResponse<DsApiSuccess> {
        val request = SurveyRequests.completeSurvey(id, followId)
        return ApiClient.sendBlocking(request)
    }

    fun getSiteConfig(includeChannels: Boolean? = null): DsApiResponse<DsApiCategories> {
        val request = CategoryApi.getCategories(includeChannels)
        return ApiClient.sendBlocking(request)
    }

    fun getCategories(): DsApiResponse<DsApiCategories> {
        // The categories wrapper without arguments sends what getSiteConfig() sends.
        val request = CategoryApi.getCategories(null)
        return ApiClient.sendBlocking(request)
    }

    fun getMembership(id: Long): DsApiResponse<DsApiCategories> {
        val request = SubscriptionRequests.getSubscriptions(id)
        return ApiClient.sendBlocking(request)
    }

    fun searchUsers(term: String, type: DsApiEnums.SearchRequestType, limit: Int?, boostTerms: Boolean?, typeFilter: Boolean?, includeDisabled: Boolean?, includeType: Boolean?, responseFormat: Boolean?, include: Int, allowUserDisabled: Boolean?): DsApiResponse<DsApiTypeAhead> {
        val includes = ParamMappers.toStringList(include)
        // The list from ParamMappers.toStringList is passed as the ninth argument, between
        // responseFormat and allowUserDisabled.
        val request = SearchRequests.typeahead(term, type, limit, boostTerms, typeFilter, includeDisabled, includeType, responseFormat, includes, allowUserDisabled)
        return ApiClient.sendBlocking(request)
    }

    fun getUserAvatar(userId: Long): DsApiResponse<DsApiTargetsInfo> {
        val request = TargetsEndpoints.getUserTargets(userId)
        return ApiClient.sendBlocking(request)
    }

    fun updateUserProfile(id: Long, tokens: DsApiUserAddress?, token: List<Any?>?, retValues: Map<String, String>?, parentIds: Date?, authors: List<Any?>?, fileName: String?, url: String?, text: String?, name: DsApiEnums.GenderEnum?, settings: List<String>?, parentIds2: String?, parentId: String?, endTimes: Long?, channelIds: DsApiPhoneNumber?, timestamps: String?, girConfig: List<Any?>?, imageWidths: String?, options: String?, tag: DsApiUserScheduleSettings?): DsApiResponse<DsApiUser> {
        // There are twenty positional arguments of mixed types, with several String? and
        // List<String>? in a row. The names here do not describe what each slot holds, so match
        // them to UserApi.updateUser by position, not by name.
        val request = UserApi.updateUser(id, tokens, token, retValues, parentIds, authors, fileName, url, text, name, settings, parentIds2, parentId, endTimes, channelIds, timestamps, girConfig, imageWidths, options, tag)
        return ApiClient.sendBlocking(request)
    }

    fun getPostStats(ids: List<DsApiEnums.CommunityIncludesEnum>?): DsApiResponse<DsApiCommunity> {
        val request = CommunityApi.getCommunity(ids)
        return ApiClient.sendBlocking(request)
    }

    fun getAccountInfo(): DsApiResponse<DsApiLanguages> {
        val request = UtilityApi.getLanguages()
        return ApiClient.sendBlocking(request)
    }

    fun addBookmark(userId: Long, type: DsApiEnums.BookmarkTypeEnum, groupId: String?, reason: DsApiEnums.UserActivitySourceEnum?, code: DsApiEnums.UserActivityReasonEnum?, status: String?): DsApiResponse<DsApiSuccess> {
        val request = UserApi.addBookmark(userId, type, groupId, reason, code, status)
        return ApiClient.sendBlocking(request)
    }

    fun getCurrentUser(): DsApiResponse<DsApiCommunityAbout> {
        val request = CommunityApi.getCommunityAbout()
        return ApiClient.sendBlocking(request)
    }

    fun getAccountStatus(): DsApiResponse<DsApiTimeZones> {
        val request = UtilityApi.getTimeZones()
        return ApiClient.sendBlocking(request)
    }

    fun updateUserGroups(id: Long, userId: List<Long>?): DsApiResponse<DsApiSuccess> {
        // The List<Long>? named userId is passed as the second argument. A null list is forwarded
        // as null.
        val request = UserApi.setDefaultSharingChannels(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getConversationSummaries(include: Boolean?, offset: Int?, limit: Int?, query: String?): DsApiResponse<DsApiConversations> {
        val request = ConversationApi.listConversations(include, offset, limit, query)
        return ApiClient.sendBlocking(request)
    }

    fun getChannelSubscription(id: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastEndpoints.markReadConfirmed(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun updateUserAttributes(id: Long, parentId: Map<Any?, Any?>?, mainTaxonomyId: Boolean?, sendAnnouncements: String?, limit: String?, text: Boolean?, fileName: Boolean?, startDate: Boolean?): DsApiResponse<DsApiUserNotificationPreferences> {
        // Four adjacent Boolean? values and two adjacent String? values can be swapped without a
        // compile error.
        val request = UserApi.updateNotificationPreferences(id, parentId, mainTaxonomyId, sendAnnouncements, limit, text, fileName, startDate)
        return ApiClient.sendBlocking(request)
    }

    fun updateEvent(id: String, offset: Int?, limit: Int?, query: String?, include: Date?, type: Boolean?, property: Boolean?, status: Boolean?): DsApiResponse<DsApiConversation> {
        // include is a Date?, followed by three Boolean? flags that go through in this exact
        // order.
        val request = ConversationApi.getConversation(id, offset, limit, query, include, type, property, status)
        return ApiClient.sendBlocking(request)
    }

    fun unfollowChannel(id: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastEndpoints.markViewed(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun markNotificationsRead(id: Long?, hasNotifications: List<Long>?, root: Boolean?, source: DsApiEnums.NotificationActionSource): DsApiResponse<DsApiSuccess> {
        // source is the only non-null parameter, so every caller must supply a
        // NotificationActionSource.
        val request = NotificationRequests.markNotificationsRead(id, hasNotifications, root, source)
        return ApiClient.sendBlocking(request)
    }

    fun getNotificationPreferences(): DsApiResponse<DsApiConversationsCount> {
        val request = ConversationApi.getConversationsCount()
        return ApiClient.sendBlocking(request)
    }

    fun getConversationsCount(): DsApiResponse<DsApiConversationsCount> {
        val request = ConversationApi.getConversationsCount()
        return ApiClient.sendBlocking(request)
    }

    fun postConversations(type: DsApiEnums.ConversationTypeEnum?, title: String?, message: String?, description: String?, offset: Int?, limit: Int?, userIds: List<Long>?, groupIds: List<Long>?, isPrivate: Boolean?): DsApiResponse<DsApiConversation> {
        // offset and limit are Int? and sit between the text fields and the id lists. userIds and
        // groupIds are both List<Long>?.
        val request = ConversationApi.createConversation(type, title, message, description, offset, limit, userIds, groupIds, isPrivate)
        return ApiClient.sendBlocking(request)
    }

    fun deleteNotifications(id: Long?, ids: List<Long>): DsApiResponse<DsApiSuccess> {
        val request = NotificationRequests.confirmNotificationsRead(id, ids)
        return ApiClient.sendBlocking(request)
    }

    fun getHomeFeed(): DsApiResponse<DsApiDivisions> {
        val request = DivisionApi.getDivisions()
        return ApiClient.sendBlocking(request)
    }

    fun archiveConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request = ConversationApi.archiveConversation(id)
        return ApiClient.sendBlocking(request)
    }

    fun getTeamMembers(id: Long, responses: List<String>?): DsApiResponse<DsApiUserProfileQuestions> {
        val request = ProfileQuestionRequests.saveUserProfileQuestions(id, responses)
        return ApiClient.sendBlocking(request)
    }

    fun getFileInfo(id: String, name: String?): DsApiResponse<DsApiDocument> {
        val request = DocumentApi.getDocument(id, name)
        return ApiClient.sendBlocking(request)
    }

    fun markConversationRead(id: String): DsApiResponse<DsApiSuccess> {
        val request = ConversationApi.markConversationRead(id)
        return ApiClient.sendBlocking(request)
    }

    fun postUserRemoveChannel(id: Long, parentId: Long, channelId: List<Long>?, userId: DsApiEnums.UserActivitySourceEnum?): DsApiResponse<DsApiSuccess> {
        // parentId is required and channelId may be null. The enum named userId fills the last
        // slot.
        val request = UserApi.removeChannel(id, parentId, channelId, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getInviteLink(postId: DsApiEnums.InviteLinkTypeEnum?): DsApiResponse<DsApiShortenUrl> {
        val request = InviteLinkApi.getInviteLink(postId)
        return ApiClient.sendBlocking(request)
    }

    fun postConversationReply(id: String, name: String?, description: String?, event_id: String?, count: Boolean?): DsApiResponse<DsApiConversationMessage> {
        // name, description and event_id are adjacent String? values, so their order matters to
        // the builder.
        val request = ConversationApi.replyToConversation(id, name, description, event_id, count)
        return ApiClient.sendBlocking(request)
    }

    fun getChannelMembers(id: Long, userId: List<Long>?): DsApiResponse<DsApiCategories> {
        val request = SubscriptionRequests.addSubscriptions(id, userId)
        return ApiClient.sendBlocking(request)
    }

    fun getLeaderboard(id: Long, offset: Int?, limit: Int?, include: Int, ids: DsApiEnums.LeaderboardSortModeEnum?): DsApiResponse<DsApiLeaderboardRanking> {
        // include goes through the user-includes mapper. The sort enum named ids is forwarded as
        // the fifth argument.
        val request = LeaderboardRequests.getLeaderboardRankings(id, offset, limit, ParamMappers.toUserIncludesEnumList(include), ids)
        return ApiClient.sendBlocking(request)
    }

    fun unarchiveConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request = ConversationApi.unarchiveConversation(id)
        return ApiClient.sendBlocking(request)
    }

    fun recordPageView(id: String, type: Int, githubId: Int, email: Long?, name: DsApiEnums.UserActivitySourceEnum?, source: DsApiEnums.UserActivityReasonEnum?, description: String?): DsApiResponse<DsApiSuccess> {
        // type and githubId are both Int, so their order is not checked by the compiler.
        val request = ActivityEventApi.trackDuration(id, type, githubId, email, name, source, description)
        return ApiClient.sendBlocking(request)
    }

    fun getDefaultLeaderboard(): DsApiResponse<DsApiLeaderboardList> {
        val request = LeaderboardRequests.getLeaderboards()
        return ApiClient.sendBlocking(request)
    }

    fun searchUserDirectory(term: String, name: DsApiEnums.UserDirectorySearchType?, ids2: Int?, exprs: Int?): DsApiResponse<DsApiDirectoryUsers> {
        // ids2 and exprs are adjacent Int? values, forwarded in this order.
        val request = UserApi.searchDirectory(term, name, ids2, exprs)
        return ApiClient.sendBlocking(request)
    }

    fun uploadFile(imageData: ByteArray, contentType: String): DsApiResponse<DsApiUploadBroadcastImage> {
        // imageData is handed over without a copy. Changing the array before sendBlocking returns
        // is not guarded against here.
        val request = BroadcastEndpoints.uploadBroadcastImage(imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    fun getUserRecord(id: Long): DsApiResponse<DsApiBroadcastDetails> {
        val request = BroadcastEndpoints.getBroadcastDetails(id)
        return ApiClient.sendBlocking(request)
    }

    fun recordSearchClick(url: String?, itemId: DsApiEnums.UserActivitySourceEnum?, index: DsApiEnums.UserActivityReasonEnum?, source: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackClick(url, itemId, index, source)
        return ApiClient.sendBlocking(request)
    }

    fun updateComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, recordType: Long, commentText: String, userId: String?, actionId: Long?): DsApiResponse<DsApiDiscussionComment> {
        val request = DiscussionApi.updateDiscussionComment(id, source, reason, note, recordType, commentText, userId, actionId)
        return ApiClient.sendBlocking(request)
    }

    fun getUserSettingsDetail(id: Long, page: Int?, limit: Int?, read: Boolean?, unread: Boolean?, failed: Boolean?, delivered: Boolean?): DsApiResponse<DsApiBroadcastRecipientList> {
        // read, unread, failed and delivered are four adjacent Boolean? filters that are only
        // distinguished by position.
        val request = BroadcastEndpoints.getBroadcastRecipients(id, page, limit, read, unread, failed, delivered)
        return ApiClient.sendBlocking(request)
    }

    fun recordCustomLink(id: Long, location: DsApiEnums.CustomLinkTypeEnum, sessionId: DsApiEnums.UserActivitySourceEnum?, subjectId: DsApiEnums.UserActivityReasonEnum?, contentId: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackCommunityLinkClick(id, location, sessionId, subjectId, contentId)
        return ApiClient.sendBlocking(request)
    }

    fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): DsApiResponse<DsApiDocumentInfo> {
        // documentData is passed without a copy. fileName and contentType are both required
        // strings and can be swapped without a compile error.
        val request = DocumentApi.uploadDocument(id, fileName, documentData, contentType)
        return ApiClient.sendBlocking(request)
    }

    fun getDefaultSettings(count: Int?, offset: Int?): DsApiResponse<DsApiBroadcastInfoList> {
        val request = BroadcastEndpoints.getBroadcasts(count, offset)
        return ApiClient.sendBlocking(request)
    }

    fun recordLike(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackDocumentView(id, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    fun uploadProfileImage(id: String, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> {
        // The byte array is forwarded as is. id is the String post id, not a user id.
        val request = PostApi.uploadPostImage(id, imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    fun getCategoriesList(categoryIds: List<Long>): DsApiResponse<DsApiCategorySubCounts> {
        val request = CategoryApi.getSubscriptionCounts(categoryIds)
        return ApiClient.sendBlocking(request)
    }

    fun recordGenericActivity(type: DsApiEnums.UserActivitySourceEnum?, source: DsApiEnums.UserActivityReasonEnum?, contentId: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackInviteShare(type, source, contentId)
        return ApiClient.sendBlocking(request)
    }

    fun uploadUserAvatar(id: Long, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> {
        // id is a Long here, so this is a different request from uploadProfileImage, which takes a
        // String id.
        val request = UserApi.uploadProfileImage(id, imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    fun getUserCount(id: Long): DsApiResponse<DsApiUserPermissionsInfo> {
        val request = UserApi.getPermissions(id)
        return ApiClient.sendBlocking(request)
    }

    fun recordDeviceActivity(deviceId: String, userId: Long?, contentType: DsApiEnums.UserActivitySourceEnum?, description: DsApiEnums.UserActivityReasonEnum?, residentId: String?): DsApiResponse<DsApiSuccess> {
        val request = ActivityEventApi.trackBiometricLogin(deviceId, userId, contentType, description, residentId)
        return ApiClient.sendBlocking(request)
    }

    fun updateTargets(id: Long, targetIds: List<Long>, categoryIds: List<Long>?): DsApiResponse<DsApiSuccess> {
        // targetIds cannot be null, but categoryIds may be. An empty targetIds list is still sent.
        val request = TargetsEndpoints.updateUserTargets(id, targetIds, categoryIds)
        return ApiClient.sendBlocking(request)
    }

    fun requestRelayAuth(): DsApiResponse<DsApiRelayAuth> {
        val request = RelayAuthRequests.getRelayAuth()
        return ApiClient.sendBlocking(request)
    }
