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
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings
import java.util.Date

/** Static entry points that build API requests and execute them synchronously through [ApiClient]. */
object ApiRequests {

    @JvmStatic
    fun getUserProfile(userId: Long): DsApiResponse {
        val request = UserApi.getPostConfig(userId)
        // sendBlocking does not return until the response arrives, so every method in this object
        // holds its calling thread for a full network round trip. Callers need a thread that is
        // allowed to block.
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordUserActivity(id: String, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse {
        val request = ActivityEventApi.trackDiscussionView(id, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserSettings(userId: Long, groupId: Long?): DsApiResponse {
        val request = ScheduledShareRequests.deleteScheduledShare(userId, groupId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getMemberDetails(id: String, userId: Long?): DsApiResponse {
        val request = NewsletterRequests.getNewsletter(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordMediaView(id: String, eventType: DsApiEnums.MediaViewEventTypeEnum?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse {
        val request = ActivityEventApi.trackMediaView(id, eventType, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserListByIds(userId: Long?, ids: List<Long>?): DsApiResponse {
        val request = ScheduledShareRequests.getScheduledShares(userId, ids)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getMediaById(id: String): DsApiResponse {
        val request = CommunityApi.getPageSections(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordLinkClick(id: String, url: String?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse {
        val request = ActivityEventApi.trackPostView(id, url, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getShareDates(userId: Long, shareDates: List<Date>): DsApiResponse {
        // shareDates cannot be null, but it can be empty. An empty list is still built into a
        // request and sent.
        val request = ScheduledShareRequests.addScheduledShares(userId, shareDates)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getPostList(id: String, include: Int, userId: Long?): DsApiResponse {
        // include is a packed Int, not a list. ParamMappers.toPostIncludesEnumList turns it into
        // the list the builder takes. getPostsByIds, getUserTimeline, getGroupMembers,
        // getTrending, getUserActivityFeed and searchArticles share the same conversion, so
        // changing that mapper changes all of them.
        val request = PostApi.fetchPost(id, ParamMappers.toPostIncludesEnumList(include), userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordDateActivity(date: Date?, value: Int?, userId: Long?, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse {
        val request = ActivityEventApi.trackSession(date, value, userId, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateUserChannels(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, enabled: Boolean?, tracked: Boolean?, shortUrlType: DsApiEnums.ShortUrlTypeEnum?, userChannelIds: List<Long>, shareText: String?, userId: Long?): DsApiResponse {
        // The arguments are positional. enabled and tracked are adjacent Boolean? values, and
        // source, reason and note sit next to each other, so reordering them still compiles but
        // sends values in the wrong slots. Keep this list in the builder's declared order.
        val request = PostApi.shortenPostUrl(id, source, reason, note, enabled, tracked, shortUrlType, userChannelIds, shareText, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordPostEngagement(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, replyId: Long?): DsApiResponse {
        val request = DiscussionApi.getDiscussionComment(id, source, reason, note, commentId, replyId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getLiveStreamConnection(id: String, type: DsApiEnums.LiveStreamConnectionType?, connectionId: String?): DsApiResponse {
        val request = LiveStreamRequests.startLiveStreamView(id, type, connectionId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getEventReplies(id: String, commentId: Long?, replyId: Long?, threadId: Long?, include: Int): DsApiResponse {
        // include goes to the builder as the raw Int, with no ParamMappers conversion, unlike
        // getPostList.
        val request = DiscussionApi.listDiscussionComments(id, commentId, replyId, threadId, include)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getLogs(type: DsApiEnums.LogTypeEnum?, logs: List<String>?): DsApiResponse {
        // A null type or a null logs list is passed through as null.
        val request = LoggingRequests.postIntegrationLogs(type, logs)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getFeedItems(id: String, commentId: Long, replyId: Int, threadId: Long?, offset: Long?): DsApiResponse {
        // replyId is an Int here, while commentId and offset are Long. Passing one in the other's
        // place is caught at compile time only because of that type difference.
        val request = DiscussionApi.listDiscussionCommentLikes(id, commentId, replyId, threadId, offset)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun changePassword(currentPassword: String, newPassword: String): DsApiResponse {
        val request = LoginRequests.changePassword(currentPassword, newPassword)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserFeed(id: String, include: Int, userId: Long?, orderBy: Long?): DsApiResponse {
        // include and orderBy go to the builder as they are, with no ParamMappers conversion.
        val request = DiscussionApi.listPostLikes(id, include, userId, orderBy)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getNotificationSettings(appToken: Boolean?): DsApiResponse {
        val request = LoginRequests.acceptCompliance(appToken)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getCommentsForPost(id: String, page: Int?, pageSize: Int?): DsApiResponse {
        val request = PostApi.fetchPostSharingUsers(id, page, pageSize)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun registerDevice(token: String, deviceId: String, provider: DsApiEnums.UserActivitySourceEnum?): DsApiResponse {
        val request = LoginRequests.loginWithToken(token, deviceId, provider)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getCurrentSession(): DsApiResponse {
        val request = PostTagsEndpoints.postTagsRequest()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun logout(): DsApiResponse {
        val request = LoginRequests.logout()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getPostsByIds(ids: List<String>, include: Int, userId: Long?): DsApiResponse {
        val request = PostApi.fetchPosts(ids, ParamMappers.toPostIncludesEnumList(include), userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun createEvent(subject: String?, body: String?, summary: String?, imageUrl: String?, linkUrl: String?, videoUrl: String?, userIds: List<Long>?, groupIds: List<Long>?, divisionIds: List<Long>?, sendEmail: Boolean?, sendPush: Boolean?, sendSms: Boolean?, sendInApp: Boolean?, scheduledDate: Date?, requireConfirmation: Boolean?, priority: DsApiEnums.UserNotificationPriorityEnum?, isDraft: Boolean?, attachmentIds: List<Long>?, templateId: Long?, hierarchy: DsApiOrganizationalHierarchy?, allowReplies: Boolean?, timeZone: String?, senderName: String?, segmentIds: List<Long>?): DsApiResponse {
        // There are twenty-four positional arguments, including four adjacent Boolean? send flags
        // and several List<Long>? id lists. Swapping any two of the same type compiles silently,
        // so the order must match createBroadcast exactly.
        val request = BroadcastEndpoints.createBroadcast(subject, body, summary, imageUrl, linkUrl, videoUrl, userIds, groupIds, divisionIds, sendEmail, sendPush, sendSms, sendInApp, scheduledDate, requireConfirmation, priority, isDraft, attachmentIds, templateId, hierarchy, allowReplies, timeZone, senderName, segmentIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserTimeline(id: Long, include: Int, pinnedOnly: Boolean?, offset: Int?, limit: Int?, includeArchived: Boolean?): DsApiResponse {
        val request = CategoryApi.getCategoryPosts(id, ParamMappers.toPostIncludesEnumList(include), pinnedOnly, offset, limit, includeArchived)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun createPost(author: DsApiPostAuthor?, title: String, body: String?, summary: String?, slug: String?, image: String?, description: String?, hasVideo: Boolean?, videoUrl: String?, caption: String?, approvalState: DsApiEnums.ApprovalStateEnum?, displayMode: DsApiEnums.DisplayModeEnum?, publishDate: Date?, expireDate: Date?, language: String?, externalId: String?, externalUrl: String?, sourceName: String?, pinnedUntil: Date?, timeZone: String?, categoryIds: List<Long>?, tagIds: List<Long>?, divisionIds: List<Long>?, groupIds: List<Long>?, attachmentIds: List<Long>?): DsApiResponse {
        // Several String? and Date? parameters sit side by side, as do five List<Long>? id lists.
        // Only the order keeps each value in its slot.
        val request = PostApi.updatePost(author, title, body, summary, slug, image, description, hasVideo, videoUrl, caption, approvalState, displayMode, publishDate, expireDate, language, externalId, externalUrl, sourceName, pinnedUntil, timeZone, categoryIds, tagIds, divisionIds, groupIds, attachmentIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getMediaByList(ids: List<String>?): DsApiResponse {
        val request = CategoryApi.getLatestPosts(ids)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun searchAll(query: List<String>?, term: String, type: DsApiEnums.SearchRequestType, limit: Int?, boostTerms: Boolean?, typeFilter: Boolean?, includeDisabled: Boolean?, includeType: Boolean?, responseFormat: Boolean?, include: Int, allowUserDisabled: Boolean?): DsApiResponse {
        // This search passes include through ParamMappers.toStringList, so the builder gets
        // strings rather than the enum list the post methods use. searchUsers does the same.
        val types = ParamMappers.toStringList(include)
        val request = SearchRequests.manageTypeahead(query, term, type, limit, boostTerms, typeFilter, includeDisabled, includeType, responseFormat, types, allowUserDisabled)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getGroupMembers(groupId: Int?, memberId: String?, name: Int): DsApiResponse {
        // name is an Int converted with the post-includes mapper, the same as include in
        // getPostList.
        val request = PostApi.fetchRecommendedPosts(groupId, memberId, ParamMappers.toPostIncludesEnumList(name))
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun createArticle(externalId: String?, slug: String?, body: String?, summary: String?, imageUrl: String?, videoUrl: String?, isSticky: Boolean?, hideContentImages: Boolean?, title: String, description: String?, language: String?, articleType: DsApiEnums.ArticleTypeEnum?, bylineType: DsApiEnums.ArticleBylineTypeEnum?, byline: String?, approvalState: DsApiEnums.ApprovalStateEnum?, displayMode: DsApiEnums.DisplayModeEnum?, isFeatured: Boolean?, publishDate: Date?, expireDate: Date?, displayDate: Date?, startDate: Date?, endDate: Date?, url: String?, shareText: String?, timeZone: String?, imageWidth: Int?, imageHeight: Int?, sourceName: String?, location: String?, allowComments: Boolean?, allowReactions: Boolean?, categoryIds: List<Long>?, tagIds: List<Long>?, contactEmail: String?, contactName: String?, divisionIds: List<Long>?, author: DsApiPostAuthor?, parentId: Long?, notifyUsers: Boolean?, attachmentIds: List<Long>?, galleryIds: List<Long>?, targetIds: List<Long>?): DsApiResponse {
        // This is the longest argument list in the object, forty-two values. Runs of String?,
        // Boolean?, Date? and List<Long>? allow silent swaps, so any edit must follow the
        // builder's parameter order.
        val request = PostApi.createPost(externalId, slug, body, summary, imageUrl, videoUrl, isSticky, hideContentImages, title, description, language, articleType, bylineType, byline, approvalState, displayMode, isFeatured, publishDate, expireDate, displayDate, startDate, endDate, url, shareText, timeZone, imageWidth, imageHeight, sourceName, location, allowComments, allowReactions, categoryIds, tagIds, contactEmail, contactName, divisionIds, author, parentId, notifyUsers, attachmentIds, galleryIds, targetIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getTrending(period: DsApiEnums.TrendingTypeEnum?, offset: Int?, limit: Int?, include: Int): DsApiResponse {
        val request = PostApi.fetchTrendingPosts(period, offset, limit, ParamMappers.toPostIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun uploadMedia(id: String, ticket: String, type: Int?, offset: Int?, mimeType: String, eventId: Long?): DsApiResponse {
        // offset and type are nullable Ints and are forwarded as given. mimeType and ticket are
        // required strings.
        val request = PostApi.completePostVideoUpload(id, ticket, type, offset, mimeType, eventId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getSettingsList(): DsApiResponse {
        val request = ProfileQuestionRequests.getProfileQuestions()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun addComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentText: String, eventId: String?, userId: Long?, userIds: Long?): DsApiResponse {
        // userId and userIds are both Long?, so exchanging them compiles without error.
        val request = DiscussionApi.createDiscussionComment(id, source, reason, note, commentText, eventId, userId, userIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getProviderList(provider: DsApiEnums.ProviderListTypeEnum?): DsApiResponse {
        val request = RegistrationRequests.listProviders(provider)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordProviderView(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, commentId: Long, replyId: Long?): DsApiResponse {
        val request = DiscussionApi.likeDiscussionComment(id, source, reason, note, commentId, replyId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getMediaDetails(id: String): DsApiResponse {
        val request = PostApi.excludePost(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getSubscriptions(page: Long, category: Boolean?, includeInactive: Long?): DsApiResponse {
        val request = SurveyRequests.getSurvey(page, category, includeInactive)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun uploadImage(id: String, name: String?, type: Int?, content: ByteArray?, filename: String?): DsApiResponse {
        // content may be null and is forwarded as null. This method does not copy the array.
        val request = PostApi.addPostGalleryImage(id, name, type, content, filename)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getFollowers(page: Long, type: Long?): DsApiResponse {
        val request = SurveyRequests.getSurveyResults(page, type)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun setMediaUrl(id: String, url: String): DsApiResponse {
        val request = PostApi.setPostImageUrl(id, url)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getPreferences(includeArchived: Boolean?): DsApiResponse {
        val request = TargetsEndpoints.getTargets(includeArchived)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun fetchUrlMetadata(url: String, keywords: Long?, defaultImage: Long?, categories: Boolean?, translatedSummary: Boolean?, conditions: String?, contentType: String?): DsApiResponse {
        val request = PostApi.importPost(url, keywords, defaultImage, categories, translatedSummary, conditions, contentType)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getCategories(include: Int): DsApiResponse {
        // include is converted with ParamMappers.toUserIncludesEnumList, not the post variant.
        // getUserFeedPage and getLeaderboard use the same user mapper.
        val request = UserApi.getUsers(ParamMappers.toUserIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordActivityLike(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long?): DsApiResponse {
        val request = DiscussionApi.likePost(id, source, reason, note, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserItemsByType(userId: Long, types: List<String>): DsApiResponse {
        val request = UserApi.getBookmarks(userId, types)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun addReaction(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, reactionType: DsApiEnums.ProviderReactionTypeEnum, userChannelIds: List<Long>, shareText: String?, userId: Long?): DsApiResponse {
        val request = PostApi.reactToPost(id, source, reason, note, reactionType, userChannelIds, shareText, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserFeedPage(id: Long, include: Int): DsApiResponse {
        val request = UserApi.getUser(id, ParamMappers.toUserIncludesEnumList(include))
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun scheduleContent(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, attachments: DsApiEnums.FeedCommentVisibilityStatusEnum?, date: Date?, limit: Int?, view: DsApiEnums.ScheduleTypeEnum?, isRsvp: List<Long>?, userChannelIds: List<Long>, userId: String?, userIds: Long?): DsApiResponse {
        // userId is a String? and userIds is a Long?. The builder receives them in that order next
        // to userChannelIds, which must not be null.
        val request = PostApi.sharePost(id, source, reason, note, attachments, date, limit, view, isRsvp, userChannelIds, userId, userIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserMessages(id: Long, offset: Int?, limit: Int?, userId: Int): DsApiResponse {
        // The Int userId is not sent as a number. ParamMappers.toStringList turns it into a string
        // list, which fills the builder's last argument.
        val request = UserApi.getComments(id, offset, limit, ParamMappers.toStringList(userId))
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun createMediaUpload(id: String, contentType: String, userId: Long?): DsApiResponse {
        val request = PostApi.startPostVideoUpload(id, contentType, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getRecommendations(id: Long, userId: Long?): DsApiResponse {
        val request = NotificationRequests.getNotification(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getTranslations(id: String, include: Int): DsApiResponse {
        // include is converted with ParamMappers.toTranslationItemEnumList, the only caller of
        // that mapper in this object.
        val postIds = ParamMappers.toTranslationItemEnumList(include)
        val request = PostApi.translatePost(id, postIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordPostView(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, actionId: Long, keywords: Long?): DsApiResponse {
        // actionId is required and keywords may be null. Both are Long, so swapping them compiles.
        val request = DiscussionApi.deleteDiscussionComment(id, source, reason, note, actionId, keywords)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getNotificationsPage(id: Long?, reason: List<Long>?, index: Long?, offset: Long?, bulkId: Int?): DsApiResponse {
        val request = NotificationRequests.listNotifications(id, reason, index, offset, bulkId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun registerMobileDevice(deviceType: DsApiEnums.MobileDeviceTypeEnum, deviceId: String?, appId: String): DsApiResponse {
        val request = MobileDeviceRequests.registerDevice(deviceType, deviceId, appId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordPostShare(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long, commentId: Long?): DsApiResponse {
        val request = DiscussionApi.deleteDiscussionCommentLike(id, source, reason, note, userId, commentId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getNotifications(id: Long?, reason: List<Long>?): DsApiResponse {
        val request = NotificationRequests.countNotifications(id, reason)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun unregisterMobileDevice(deviceType: DsApiEnums.MobileDeviceTypeEnum, deviceId: String?, appId: String): DsApiResponse {
        val request = MobileDeviceRequests.removeDevice(deviceType, deviceId, appId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordPostComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, userId: Long?): DsApiResponse {
        val request = DiscussionApi.deletePostLike(id, source, reason, note, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserSummary(id: Long): DsApiResponse {
        val request = UserApi.getNotificationPreferences(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun checkEmails(emails: List<String>): DsApiResponse {
        val request = MobileDeviceRequests.inviteContacts(emails)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserRelation(id: Long, ids: Long): DsApiResponse {
        // id and ids are both Long, so reversing them compiles and targets a different record.
        val request = UserApi.deleteBookmark(id, ids)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getNotificationCount(id: Long?): DsApiResponse {
        val request = NotificationRequests.getNotificationsSummary(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getProviderData(id: Long, userId: String?): DsApiResponse {
        val request = RegistrationRequests.sendVerifyEmail(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getPostAttachments(id: Long, postId: String): DsApiResponse {
        val request = UserApi.deleteBookmarkedPost(id, postId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserPrivacy(id: Long): DsApiResponse {
        val request = UserApi.getOrganizationReportCounts(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun verifyAccount(id: Long, verificationCode: String, user: Boolean?): DsApiResponse {
        val request = RegistrationRequests.verifyAccount(id, verificationCode, user)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserBadges(id: Long): DsApiResponse {
        val request = UserApi.deleteEmail(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserActivityFeed(id: Long, format: Int, offset: Int?, limit: Int?): DsApiResponse {
        val request = UserApi.getApprovedPosts(id, ParamMappers.toPostIncludesEnumList(format), offset, limit)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateMediaMetadata(id: String, json: com.google.gson.k_2?, userId: String?): DsApiResponse {
        val request = ScriptRequests.runScript(id, json, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getFollowing(id: Long, userId: Long): DsApiResponse {
        // id and userId are both Long, so their order is not checked by the compiler.
        val request = SubscriptionRequests.deleteSubscription(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserGroups(userId: Long): DsApiResponse {
        val request = UserApi.getGroups(userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun searchArticles(term: String, type: DsApiEnums.SearchRequestType, filterType: DsApiEnums.ArticleSearchSortModeEnum?, offset: Int?, limit: Int?, include: Int): DsApiResponse {
        val includes = ParamMappers.toPostIncludesEnumList(include)
        val request = SearchRequests.search(term, type, filterType, offset, limit, includes)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getChannel(userId: Long): DsApiResponse {
        val request = BroadcastEndpoints.getBroadcast(userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getTeamById(id: Long): DsApiResponse {
        val request = ProfileQuestionRequests.getUserProfileQuestions(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun submitAnswers(id: Long, userId: Long, answers: List<String>, userIds: Long?): DsApiResponse {
        // id and userId are both non-null Long, so the compiler will not catch them being
        // reversed. The answers list cannot be null.
        val request = SurveyRequests.submitAnswers(id, userId, answers, userIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getChannelPosts(id: Long): DsApiResponse {
        val request = CategoryApi.getCategory(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserPosts(userId: Long): DsApiResponse {
        val request = UserApi.getRankings(userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun setFollow(id: Long, followId: Long?): DsApiResponse {
        val request = SurveyRequests.completeSurvey(id, followId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getSiteConfig(includeChannels: Boolean? = null): DsApiResponse {
        val request = CategoryApi.getCategories(includeChannels)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getMembership(id: Long): DsApiResponse {
        val request = SubscriptionRequests.getSubscriptions(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun searchUsers(term: String, type: DsApiEnums.SearchRequestType, limit: Int?, boostTerms: Boolean?, typeFilter: Boolean?, includeDisabled: Boolean?, includeType: Boolean?, responseFormat: Boolean?, include: Int, allowUserDisabled: Boolean?): DsApiResponse {
        val includes = ParamMappers.toStringList(include)
        // The list from ParamMappers.toStringList is passed as the ninth argument, between
        // responseFormat and allowUserDisabled.
        val request = SearchRequests.typeahead(term, type, limit, boostTerms, typeFilter, includeDisabled, includeType, responseFormat, includes, allowUserDisabled)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserAvatar(userId: Long): DsApiResponse {
        val request = TargetsEndpoints.getUserTargets(userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateUserProfile(id: Long, tokens: DsApiUserAddress?, token: List<String>?, retValues: String?, parentIds: Date?, authors: List<String>?, fileName: String?, url: String?, text: String?, name: DsApiEnums.GenderEnum?, settings: List<String>?, parentIds2: String?, parentId: String?, endTimes: Long?, channelIds: DsApiPhoneNumber?, timestamps: String?, girConfig: List<Long>?, imageWidths: String?, options: String?, tag: DsApiUserScheduleSettings?): DsApiResponse {
        // There are twenty positional arguments of mixed types, with several String? and
        // List<String>? in a row. The names here do not describe what each slot holds, so match
        // them to UserApi.updateUser by position, not by name.
        val request = UserApi.updateUser(id, tokens, token, retValues, parentIds, authors, fileName, url, text, name, settings, parentIds2, parentId, endTimes, channelIds, timestamps, girConfig, imageWidths, options, tag)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getPostStats(ids: List<String>?): DsApiResponse {
        val request = CommunityApi.getCommunity(ids)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getAccountInfo(): DsApiResponse {
        val request = UtilityApi.getLanguages()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun addBookmark(userId: Long, type: DsApiEnums.BookmarkTypeEnum, groupId: String?, reason: DsApiEnums.UserActivitySourceEnum?, code: DsApiEnums.UserActivityReasonEnum?, status: String?): DsApiResponse {
        val request = UserApi.addBookmark(userId, type, groupId, reason, code, status)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getCurrentUser(): DsApiResponse {
        val request = CommunityApi.getCommunityAbout()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getAccountStatus(): DsApiResponse {
        val request = UtilityApi.getTimeZones()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateUserGroups(id: Long, userId: List<Long>?): DsApiResponse {
        // The List<Long>? named userId is passed as the second argument. A null list is forwarded
        // as null.
        val request = UserApi.setDefaultSharingChannels(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getSearchResults(include: Boolean?, offset: Int?, limit: Int?, query: String?): DsApiResponse {
        val request = ConversationApi.listConversations(include, offset, limit, query)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getChannelSubscription(id: Long, userId: Long?): DsApiResponse {
        val request = BroadcastEndpoints.markReadConfirmed(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateUserAttributes(id: Long, parentId: Map<String, String>?, mainTaxonomyId: Boolean?, sendAnnouncements: String?, limit: String?, text: Boolean?, fileName: Boolean?, startDate: Boolean?): DsApiResponse {
        // Four adjacent Boolean? values and two adjacent String? values can be swapped without a
        // compile error.
        val request = UserApi.updateNotificationPreferences(id, parentId, mainTaxonomyId, sendAnnouncements, limit, text, fileName, startDate)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateEvent(id: String, offset: Int?, limit: Int?, query: String?, include: Date?, type: Boolean?, property: Boolean?, status: Boolean?): DsApiResponse {
        // include is a Date?, followed by three Boolean? flags that go through in this exact
        // order.
        val request = ConversationApi.getConversation(id, offset, limit, query, include, type, property, status)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun unfollowChannel(id: Long, userId: Long?): DsApiResponse {
        val request = BroadcastEndpoints.markViewed(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun markNotificationsRead(id: Long?, hasNotifications: List<Long>?, root: Boolean?, source: DsApiEnums.NotificationActionSource): DsApiResponse {
        // source is the only non-null parameter, so every caller must supply a
        // NotificationActionSource.
        val request = NotificationRequests.markNotificationsRead(id, hasNotifications, root, source)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getNotificationPreferences(): DsApiResponse {
        val request = ConversationApi.getConversationsCount()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun createConversation(type: DsApiEnums.ConversationTypeEnum?, title: String?, message: String?, description: String?, offset: Int?, limit: Int?, userIds: List<Long>?, groupIds: List<Long>?, isPrivate: Boolean?): DsApiResponse {
        // offset and limit are Int? and sit between the text fields and the id lists. userIds and
        // groupIds are both List<Long>?.
        val request = ConversationApi.createConversation(type, title, message, description, offset, limit, userIds, groupIds, isPrivate)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun deleteNotifications(id: Long?, ids: List<Long>): DsApiResponse {
        val request = NotificationRequests.confirmNotificationsRead(id, ids)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getHomeFeed(): DsApiResponse {
        val request = DivisionApi.getDivisions()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun deleteEvent(id: String): DsApiResponse {
        val request = ConversationApi.archiveConversation(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getTeamMembers(id: Long, responses: List<String>?): DsApiResponse {
        val request = ProfileQuestionRequests.saveUserProfileQuestions(id, responses)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getFileInfo(id: String, name: String?): DsApiResponse {
        val request = DocumentApi.getDocument(id, name)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun deleteFile(id: String): DsApiResponse {
        val request = ConversationApi.markConversationRead(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordUserView(id: Long, parentId: Long, channelId: List<Long>?, userId: DsApiEnums.UserActivitySourceEnum?): DsApiResponse {
        // parentId is required and channelId may be null. The enum named userId fills the last
        // slot.
        val request = UserApi.removeChannel(id, parentId, channelId, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getInviteLink(postId: DsApiEnums.InviteLinkTypeEnum?): DsApiResponse {
        val request = InviteLinkApi.getInviteLink(postId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateEventDetails(id: String, name: String?, description: String?, event_id: String?, count: Boolean?): DsApiResponse {
        // name, description and event_id are adjacent String? values, so their order matters to
        // the builder.
        val request = ConversationApi.replyToConversation(id, name, description, event_id, count)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getChannelMembers(id: Long, userId: List<Long>?): DsApiResponse {
        val request = SubscriptionRequests.addSubscriptions(id, userId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getLeaderboard(id: Long, offset: Int?, limit: Int?, include: Int, ids: DsApiEnums.LeaderboardSortModeEnum?): DsApiResponse {
        // include goes through the user-includes mapper. The sort enum named ids is forwarded as
        // the fifth argument.
        val request = LeaderboardRequests.getLeaderboardRankings(id, offset, limit, ParamMappers.toUserIncludesEnumList(include), ids)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun deleteEntity(id: String): DsApiResponse {
        val request = ConversationApi.unarchiveConversation(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordPageView(id: String, type: Int, githubId: Int, email: Long?, name: DsApiEnums.UserActivitySourceEnum?, source: DsApiEnums.UserActivityReasonEnum?, description: String?): DsApiResponse {
        // type and githubId are both Int, so their order is not checked by the compiler.
        val request = ActivityEventApi.trackDuration(id, type, githubId, email, name, source, description)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getDefaultLeaderboard(): DsApiResponse {
        val request = LeaderboardRequests.getDefaultRankings()
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun searchUserDirectory(term: String, name: DsApiEnums.UserDirectorySearchType?, ids2: Int?, exprs: Int?): DsApiResponse {
        // ids2 and exprs are adjacent Int? values, forwarded in this order.
        val request = UserApi.searchDirectory(term, name, ids2, exprs)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun uploadFile(imageData: ByteArray, contentType: String): DsApiResponse {
        // imageData is handed over without a copy. Changing the array before sendBlocking returns
        // is not guarded against here.
        val request = BroadcastEndpoints.uploadBroadcastImage(imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserRecord(id: Long): DsApiResponse {
        val request = BroadcastEndpoints.getBroadcastDetails(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordSearchClick(url: String?, itemId: DsApiEnums.UserActivitySourceEnum?, index: DsApiEnums.UserActivityReasonEnum?, source: String?): DsApiResponse {
        val request = ActivityEventApi.trackClick(url, itemId, index, source)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateComment(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?, recordType: Long, commentText: String, userId: String?, actionId: Long?): DsApiResponse {
        val request = DiscussionApi.updateDiscussionComment(id, source, reason, note, recordType, commentText, userId, actionId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserSettingsDetail(id: Long, page: Int?, limit: Int?, read: Boolean?, unread: Boolean?, failed: Boolean?, delivered: Boolean?): DsApiResponse {
        // read, unread, failed and delivered are four adjacent Boolean? filters that are only
        // distinguished by position.
        val request = BroadcastEndpoints.getBroadcastRecipients(id, page, limit, read, unread, failed, delivered)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordCustomLink(id: Long, location: DsApiEnums.CustomLinkTypeEnum, sessionId: DsApiEnums.UserActivitySourceEnum?, subjectId: DsApiEnums.UserActivityReasonEnum?, contentId: String?): DsApiResponse {
        val request = ActivityEventApi.trackCommunityLinkClick(id, location, sessionId, subjectId, contentId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): DsApiResponse {
        // documentData is passed without a copy. fileName and contentType are both required
        // strings and can be swapped without a compile error.
        val request = DocumentApi.uploadDocument(id, fileName, documentData, contentType)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getDefaultSettings(count: Int?, offset: Int?): DsApiResponse {
        val request = BroadcastEndpoints.getBroadcasts(count, offset)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordLike(id: String, source: DsApiEnums.UserActivitySourceEnum?, reason: DsApiEnums.UserActivityReasonEnum?, note: String?): DsApiResponse {
        val request = ActivityEventApi.trackDocumentView(id, source, reason, note)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun uploadProfileImage(id: String, imageData: ByteArray, contentType: String): DsApiResponse {
        // The byte array is forwarded as is. id is the String post id, not a user id.
        val request = PostApi.uploadPostImage(id, imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getCategoriesList(categoryIds: List<Long>): DsApiResponse {
        val request = CategoryApi.getSubscriptionCounts(categoryIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordGenericActivity(type: DsApiEnums.UserActivitySourceEnum?, source: DsApiEnums.UserActivityReasonEnum?, contentId: String?): DsApiResponse {
        val request = ActivityEventApi.trackInviteShare(type, source, contentId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun uploadUserAvatar(id: Long, imageData: ByteArray, contentType: String): DsApiResponse {
        // id is a Long here, so this is a different request from uploadProfileImage, which takes a
        // String id.
        val request = UserApi.uploadProfileImage(id, imageData, contentType)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getUserCount(id: Long): DsApiResponse {
        val request = UserApi.getPermissions(id)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun recordDeviceActivity(deviceId: String, userId: Long?, contentType: DsApiEnums.UserActivitySourceEnum?, description: DsApiEnums.UserActivityReasonEnum?, residentId: String?): DsApiResponse {
        val request = ActivityEventApi.trackBiometricLogin(deviceId, userId, contentType, description, residentId)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun updateTargets(id: Long, targetIds: List<Long>, categoryIds: List<Long>?): DsApiResponse {
        // targetIds cannot be null, but categoryIds may be. An empty targetIds list is still sent.
        val request = TargetsEndpoints.updateUserTargets(id, targetIds, categoryIds)
        return ApiClient.sendBlocking(request)
    }

    @JvmStatic
    fun getRelayAuth(): DsApiResponse {
        val request = RelayAuthRequests.getRelayAuth()
        return ApiClient.sendBlocking(request)
    }
}
