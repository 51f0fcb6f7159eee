/*
 * Builds request descriptions for the post endpoints without sending anything. Each function
 * creates a RequestBuilder from a response class, an HTTP verb, a relative path and a false flag,
 * then calls build(). Most functions also fill an insertion-ordered map in which a null argument
 * leaves its key out entirely, enum values go in by their name, and string or enum lists are
 * joined with commas. Image and gallery calls attach raw bytes through setBinaryData. The object
 * holds no state, so calls don't depend on each other or on their order.
 */
package api.posts

import app.api.requests.ApiRequest
import app.api.requests.ApiRequest.RequestBuilder
import com.garlevio.dsapi.v1.type.DsApiEnums.ApprovalStateEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleBylineTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.DisplayModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.FeedCommentVisibilityStatusEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.PostIncludesEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.PostNotificationTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ShortUrlTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TranslationItemEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostImport
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiPellaTor
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared
import com.garlevio.dsapi.v1.type.DsApiPosts
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import java.util.Date

/**
 * Every function is a single expression, so callers get the result of build() directly; only
 * shortenPostUrl declares its return type, and the others infer theirs.
 */
object PostApi {
  /**
   * The id goes into the path verbatim, with no escaping. For example, include with two constants
   * and userId 7 gives the parameters include to "NAME1,NAME2" and userId to 7, in that order.
   */
  fun fetchPost(id: String, include: List<PostIncludesEnum>?, userId: Long?) =
    RequestBuilder(DsApiPost::class, "GET", "post/$id", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        // Passing an empty list still adds the include key, with an empty joined value; only null
        // leaves the key out.
        include?.let { put("include", it.joinToString(",", transform = PostIncludeNameOfPost)) }
        userId?.let { put("userId", it) }
      })
      .build()

  /**
   * Fetches the users who shared a post. skip and take are only added when set, so a call with
   * both null sends no parameters.
   */
  fun fetchPostSharingUsers(id: String, skip: Int?, take: Int?) =
    RequestBuilder(DsApiPostUsersShared::class, "GET", "post/$id/shares/users", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        skip?.let { put("skip", it) }
        take?.let { put("take", it) }
      })
      .build()

  /**
   * ids is required and is placed first, so it leads the parameter map. An empty list still sends
   * the key, with an empty value. include and userId default to null, so fetchPosts(listOf("a",
   * "b")) sends only ids to "a,b".
   */
  fun fetchPosts(ids: List<String>, include: List<PostIncludesEnum>? = null, userId: Long? = null) =
    RequestBuilder(DsApiPosts::class, "GET", "posts", false)
      .setParameters(linkedMapOf<String, Any?>("ids" to ids.joinToString(",")).apply {
        include?.let { put("include", it.joinToString(",", transform = PostIncludeNameOfPosts)) }
        userId?.let { put("userId", it) }
      })
      .build()

  /**
   * Each of the four options is independent. idsOnly is passed as a Boolean rather than as text.
   */
  fun fetchPublicPosts(include: List<PostIncludesEnum>?, idsOnly: Boolean?, skip: Int?, take: Int?) =
    RequestBuilder(DsApiPostStream::class, "GET", "posts/public", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        include?.let { put("include", it.joinToString(",", transform = PublicPostIncludeName)) }
        idsOnly?.let { put("idsOnly", it) }
        skip?.let { put("skip", it) }
        take?.let { put("take", it) }
      })
      .build()

  /**
   * Paging here uses after together with take rather than skip. The after value is passed through
   * as given.
   */
  fun fetchRecommendedPosts(take: Int?, after: String?, include: List<PostIncludesEnum>?) =
    RequestBuilder(DsApiRecommendedPosts::class, "GET", "posts/recommended", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        take?.let { put("take", it) }
        after?.let { put("after", it) }
        include?.let { put("include", it.joinToString(",", transform = RecommendedPostIncludeName)) }
      })
      .build()

  fun fetchTrendingPosts(trendingType: TrendingTypeEnum?, skip: Int?, take: Int?, include: List<PostIncludesEnum>?) =
    RequestBuilder(DsApiTrendingPosts::class, "GET", "posts/trending", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        // The trending type goes in as the enum's name string, not as the enum object.
        trendingType?.let { put("trendingType", it.name) }
        skip?.let { put("skip", it) }
        take?.let { put("take", it) }
        include?.let { put("include", it.joinToString(",", transform = TrendingPostIncludeName)) }
      })
      .build()

  /**
   * ticket is put first when the map is created, and mimeType is always added in its fixed place,
   * so the keys keep the order ticket, width, height, mimeType, duration, skipping any that are
   * null.
   */
  fun completePostVideoUpload(id: String, ticket: String, width: Int?, height: Int?, mimeType: String, duration: Long?) =
    RequestBuilder(DsApiSuccess::class, "POST", "post/$id/completevideo", false)
      .setParameters(linkedMapOf<String, Any?>("ticket" to ticket).apply {
        width?.let { put("width", it) }
        height?.let { put("height", it) }
        put("mimeType", mimeType)
        duration?.let { put("duration", it) }
      })
      .build()

  /**
   * Only title is required. Each other argument adds its key only when it is non-null, in the
   * order of the statements below.
   */
  fun createPost(
    description: String?,
    tagLine: String?,
    content: String?,
    creatorComments: String?,
    location: String?,
    permaLink: String?,
    internalDiscussionsEnabled: Boolean?,
    isLikeable: Boolean?,
    title: String,
    titleWithEntities: String?,
    memberVideoUrl: String?,
    postType: ArticleTypeEnum?,
    postBylineType: ArticleBylineTypeEnum?,
    provider: String?,
    approvalState: ApprovalStateEnum?,
    displayMode: DisplayModeEnum?,
    sharable: Boolean?,
    startDate: Date?,
    endDate: Date?,
    eventStartDate: Date?,
    eventEndDate: Date?,
    providerTimeStamp: Date?,
    suggestedShareText: String?,
    shortSuggestedShareText: String?,
    instagramSuggestedShareText: String?,
    sharePoints: Int?,
    clickPoints: Int?,
    providerPostId: String?,
    classification: String?,
    shareWithImages: Boolean?,
    shareImagesOnly: Boolean?,
    links: List<Any>?,
    tags: List<Any>?,
    largeImageAssetId: String?,
    language: String?,
    documents: List<String>?,
    author: DsApiPostAuthor?,
    creatorId: Long?,
    displayCreator: Boolean?,
    categoryIds: List<String>?,
    targetIds: List<String>?,
    imageGallery: List<Any>?
  ) =
    RequestBuilder(DsApiPost::class, "POST", "post", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        description?.let { put("description", it) }
        tagLine?.let { put("tagLine", it) }
        content?.let { put("content", it) }
        creatorComments?.let { put("creatorComments", it) }
        location?.let { put("location", it) }
        permaLink?.let { put("permaLink", it) }
        internalDiscussionsEnabled?.let { put("internalDiscussionsEnabled", it) }
        isLikeable?.let { put("isLikeable", it) }
        // title is added unconditionally, between isLikeable and titleWithEntities, so it keeps a
        // fixed place in the parameter order.
        put("title", title)
        titleWithEntities?.let { put("titleWithEntities", it) }
        memberVideoUrl?.let { put("memberVideoUrl", it) }
        postType?.let { put("postType", it.name) }
        postBylineType?.let { put("postBylineType", it.name) }
        provider?.let { put("provider", it) }
        approvalState?.let { put("approvalState", it.name) }
        displayMode?.let { put("displayMode", it.name) }
        sharable?.let { put("sharable", it) }
        // Date values are stored as Date objects. Turning them into text is left to whatever
        // consumes the built request.
        startDate?.let { put("startDate", it) }
        endDate?.let { put("endDate", it) }
        eventStartDate?.let { put("eventStartDate", it) }
        eventEndDate?.let { put("eventEndDate", it) }
        providerTimeStamp?.let { put("providerTimeStamp", it) }
        suggestedShareText?.let { put("suggestedShareText", it) }
        shortSuggestedShareText?.let { put("shortSuggestedShareText", it) }
        instagramSuggestedShareText?.let { put("instagramSuggestedShareText", it) }
        sharePoints?.let { put("sharePoints", it) }
        clickPoints?.let { put("clickPoints", it) }
        providerPostId?.let { put("providerPostId", it) }
        classification?.let { put("classification", it) }
        shareWithImages?.let { put("shareWithImages", it) }
        shareImagesOnly?.let { put("shareImagesOnly", it) }
        // links and tags go in as the list objects themselves, while documents, categoryIds and
        // targetIds below are joined into one comma-separated string.
        links?.let { put("links", it) }
        tags?.let { put("tags", it) }
        largeImageAssetId?.let { put("largeImageAssetId", it) }
        language?.let { put("language", it) }
        documents?.let { put("documents", it.joinToString(separator = ",")) }
        // author is put in as the DsApiPostAuthor object, not flattened into separate keys.
        author?.let { put("author", it) }
        creatorId?.let { put("creatorId", it) }
        displayCreator?.let { put("displayCreator", it) }
        categoryIds?.let { put("categoryIds", it.joinToString(separator = ",")) }
        targetIds?.let { put("targetIds", it.joinToString(separator = ",")) }
        imageGallery?.let { put("imageGallery", it) }
      })
      .build()

  /**
   * Takes no parameters; the post is identified only by the id in the path.
   */
  fun excludePost(id: String) =
    RequestBuilder(DsApiSuccess::class, "POST", "post/$id/exclude", false)
      .build()

  /**
   * url is the only required value and is seeded into the map first. The other six arguments
   * follow in order when they are non-null.
   */
  fun importPost(url: String, userId: Long?, sourceId: Long?, persist: Boolean?, publish: Boolean?, imageUrl: String?, title: String?) =
    RequestBuilder(DsApiPostImport::class, "POST", "post/import", false)
      .setParameters(
        linkedMapOf<String, Any?>("url" to url).apply {
          userId?.let { put("userId", it) }
          sourceId?.let { put("sourceId", it) }
          persist?.let { put("persist",  it) }
          publish?.let { put("publish", it) }
          imageUrl?.let { put("imageUrl", it) }
          title?.let { put("title", it) }
        }
      )
      .build()

  /**
   * Sends to "manage/post" with the same null-skipping pattern as createPost. It accepts the extra
   * WithEntities variants and autoNotificationTypes, but not fields such as tagLine or
   * sharePoints.
   */
  fun updatePost(
    author: DsApiPostAuthor?,
    title: String,
    titleWithEntities: String?,
    description: String?,
    descriptionWithEntities: String?,
    content: String?,
    contentWithEntities: String?,
    sharable: Boolean?,
    permaLink: String?,
    memberVideoUrl: String?,
    approvalState: ApprovalStateEnum?,
    displayMode: DisplayModeEnum?,
    startDate: Date?,
    endDate: Date?,
    largeImageAssetId: String?,
    language: String?,
    provider: String?,
    providerPostId: String?,
    providerTimeStamp: Date?,
    classification: String?,
    categoryIds: List<String>?,
    targetIds: List<String>?,
    documents: List<String>?,
    imageGallery: List<Any>?,
    autoNotificationTypes: List<PostNotificationTypeEnum>?
  ) =
    RequestBuilder(DsApiPost::class, "POST", "manage/post", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        author?.let { put("author", it) }
        // As in createPost, title is always sent.
        put("title", title)
        titleWithEntities?.let { put("titleWithEntities", it) }
        description?.let { put("description", it) }
        descriptionWithEntities?.let { put("descriptionWithEntities", it) }
        content?.let { put("content", it) }
        contentWithEntities?.let { put("contentWithEntities", it) }
        sharable?.let { put("sharable", it) }
        permaLink?.let { put("permaLink", it) }
        memberVideoUrl?.let { put("memberVideoUrl", it) }
        approvalState?.let { put("approvalState", it.name) }
        displayMode?.let { put("displayMode", it.name) }
        startDate?.let { put("startDate", it) }
        endDate?.let { put("endDate", it) }
        largeImageAssetId?.let { put("largeImageAssetId", it) }
        language?.let { put("language", it) }
        provider?.let { put("provider", it) }
        providerPostId?.let { put("providerPostId", it) }
        providerTimeStamp?.let { put("providerTimeStamp", it) }
        classification?.let { put("classification", it) }
        categoryIds?.let { put("categoryIds", it.joinToString(separator = ",")) }
        targetIds?.let { put("targetIds", it.joinToString(separator = ",")) }
        documents?.let { put("documents", it.joinToString(separator = ",")) }
        imageGallery?.let { put("imageGallery", it) }
        // Each notification type is converted with PostNotificationTypeName, so two types become
        // their names separated by a single comma with no spaces.
        autoNotificationTypes?.let { put("autoNotificationTypes", it.joinToString(separator = ",", transform = PostNotificationTypeName)) }
      })
      .build()

  /**
   * reactionType is placed in the path through string interpolation, which uses the enum's
   * toString(), while the parameter enums below use .name.
   */
  fun reactToPost(
    id: String,
    activitySource: UserActivitySourceEnum?,
    activityReason: UserActivityReasonEnum?,
    activityDetail: String?,
    reactionType: ProviderReactionTypeEnum,
    userChannelIds: List<String>,
    comment: String?,
    userId: Long?
  ) =
    RequestBuilder(DsApiSuccess::class, "POST", "post/$id/reaction/$reactionType", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        activitySource?.let { put("activitySource", it.name) }
        activityReason?.let { put("activityReason", it.name) }
        activityDetail?.let { put("activityDetail", it) }
        // userChannelIds is required, so this key is always present. An empty list sends it with
        // an empty value.
        put("userChannelIds", userChannelIds.joinToString(separator = ","))
        comment?.let { put("comment", it) }
        userId?.let { put("userId", it) }
      })
      .build()

  /**
   * Has the same activity and channel parameters as reactToPost, plus scheduling options. The
   * response class is DsApiPostComment rather than DsApiSuccess.
   */
  fun sharePost(
    id: String,
    activitySource: UserActivitySourceEnum?,
    activityReason: UserActivityReasonEnum?,
    activityDetail: String?,
    visibility: FeedCommentVisibilityStatusEnum?,
    shareAfterDate: Date?,
    shareDelaySeconds: Int?,
    shareType: ScheduleTypeEnum?,
    requestedShareDates: List<Date>?,
    userChannelIds: List<String>,
    comment: String?,
    userId: Long?
  ) =
    RequestBuilder(DsApiPostComment::class, "POST", "post/$id/share", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        activitySource?.let { put("activitySource", it.name) }
        activityReason?.let { put("activityReason", it.name) }
        activityDetail?.let { put("activityDetail", it) }
        visibility?.let { put("visibility", it.name) }
        // shareAfterDate and shareDelaySeconds are independent keys; nothing here stops a caller
        // from setting both.
        shareAfterDate?.let { put("shareAfterDate", it) }
        shareDelaySeconds?.let { put("shareDelaySeconds", it) }
        shareType?.let { put("shareType", it.name) }
        // requestedShareDates is put as the list of Date objects, not joined the way
        // userChannelIds is.
        requestedShareDates?.let { put("requestedShareDates", it) }
        put("userChannelIds", userChannelIds.joinToString(separator = ","))
        comment?.let { put("comment", it) }
        userId?.let { put("userId", it) }
      })
      .build()

  /**
   * Uses the same activity and channel parameters as sharePost. email and cutAndPaste are sent as
   * Booleans, and urlType goes in by name.
   */
  fun shortenPostUrl(
    id: String,
    activitySource: UserActivitySourceEnum?,
    activityReason: UserActivityReasonEnum?,
    activityDetail: String?,
    email: Boolean?,
    cutAndPaste: Boolean?,
    urlType: ShortUrlTypeEnum?,
    userChannelIds: List<String>,
    comment: String?,
    userId: Long?
  ): ApiRequest =
    RequestBuilder(DsApiShortenUrl::class, "POST", "post/$id/shorten", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        activitySource?.let { put("activitySource", it.name) }
        activityReason?.let { put("activityReason", it.name) }
        activityDetail?.let { put("activityDetail", it) }
        email?.let { put("email", it) }
        cutAndPaste?.let { put("cutAndPaste", it) }
        urlType?.let { put("urlType", it.name) }
        put("userChannelIds", userChannelIds.joinToString(separator = ","))
        comment?.let { put("comment", it) }
        userId?.let { put("userId", it) }
      })
      .build()

  /**
   * contentType is required and seeded first. contentLength is added only when it is known.
   */
  fun startPostVideoUpload(id: String, contentType: String, contentLength: Long?) =
    RequestBuilder(DsApiStartUploadPostVideo::class, "POST", "post/$id/startvideo", false)
      .setParameters(linkedMapOf<String, Any?>("contentType" to contentType).apply {
        contentLength?.let { put("contentLength", it) }
      })
      .build()

  /**
   * The whole include list is required. Its items are converted with TranslationItemName and
   * joined with commas, and an empty list still sends the key.
   */
  fun translatePost(id: String, include: List<TranslationItemEnum>) =
    RequestBuilder(DsApiPellaTor::class, "POST", "post/$id/translate", false)
      .setParameters(linkedMapOf<String, Any?>("include" to include.joinToString(separator = ",", transform = TranslationItemName)))
      .build()

  /**
   * Sends a single required url parameter and no binary body.
   */
  fun setPostImageUrl(id: String, url: String) =
    RequestBuilder(DsApiSuccess::class, "POST", "post/$id/imageurl", false)
      .setParameters(linkedMapOf<String, Any?>("url" to url))
      .build()

  /**
   * Parameters and a binary body can go in the same request. binaryData and contentType are passed
   * through even when null, leaving it to setBinaryData to handle a missing body.
   */
  fun addPostGalleryImage(id: String, url: String?, displayOrder: Int?, binaryData: ByteArray?, contentType: String?) =
    RequestBuilder(DsApiSuccess::class, "POST", "post/$id/gallery", false)
      .setParameters(linkedMapOf<String, Any?>().apply {
        url?.let { put("url", it) }
        displayOrder?.let { put("displayOrder", it) }
      })
      .setBinaryData(binaryData, contentType)
      .build()

  /**
   * Uses PUT with only a binary body and no parameter map. Both the bytes and the content type are
   * required here.
   */
  fun uploadPostImage(id: String, imageData: ByteArray, contentType: String) =
    RequestBuilder(DsApiSuccess::class, "PUT", "post/$id/image", false)
      .setBinaryData(imageData, contentType)
      .build()
}
