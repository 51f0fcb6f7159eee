/*
 * Holds one post as a mutable record covering its text in plain and entity-marked forms, creator
 * and author data, dates, share texts and points, media, tags, the current user's engagement flags
 * and survey data. Seven fields that stand for enum constants are stored as raw strings. Each has
 * a getter that scans the matching DsApiEnums enum for a constant whose name equals the string,
 * and a setter that stores a constant's name. Unmatched or null strings read back as null rather
 * than failing. Every constructor parameter has a default, so the JVM class also gets a
 * no-argument constructor.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPost(
        @JvmField var postId: String? = null,
        @JvmField var postSourceId: Long = 0,
        @JvmField var title: String? = null,
        @JvmField var titleWithEntities: String? = null,
        @JvmField var description: String? = null,
        @JvmField var descriptionWithEntities: String? = null,
        @JvmField var tagLine: String? = null,
        @JvmField var content: String? = null,
        @JvmField var rawContent: String? = null,
        @JvmField var contentWithEntities: String? = null,
        @JvmField var rawContentWithEntities: String? = null,
        @JvmField var creatorComments: String? = null,
        @JvmField var creatorInfo: DsApiUserOverview? = null,
        @JvmField var location: String? = null,
        @JvmField var properties: Map<String, String>? = null,
        @JvmField var permaLink: String? = null,
        @JvmField var cleanPermaLink: String? = null,
        @JvmField var postType: String? = null,
        @JvmField var postSourceType: String? = null,
        @JvmField var postBylineType: String? = null,
        @JvmField var provider: String? = null,
        @JvmField var approvalState: String? = null,
        @JvmField var displayMode: String? = null,
        @JvmField var status: String? = null,
        @JvmField var userEditable: Boolean = false,
        @JvmField var userShareable: Boolean = false,
        @JvmField var userCommentable: Boolean = false,
        @JvmField var userLikeable: Boolean = false,
        @JvmField var userTranslatable: Boolean = false,
        @JvmField var sharable: Boolean = false,
        @JvmField var broadcasted: Boolean = false,
        @JvmField var pinned: Boolean = false,
        @JvmField var publishDate: Date? = null,
        @JvmField var modifiedDate: Date? = null,
        @JvmField var createdDate: Date? = null,
        @JvmField var startDate: Date? = null,
        @JvmField var endDate: Date? = null,
        @JvmField var eventStartDate: Date? = null,
        @JvmField var eventEndDate: Date? = null,
        @JvmField var providerTimeStamp: Date? = null,
        @JvmField var receivedPublishPoints: Boolean = false,
        @JvmField var suggestedShareText: String? = null,
        @JvmField var shortSuggestedShareText: String? = null,
        @JvmField var instagramSuggestedShareText: String? = null,
        @JvmField var suggestedShareTextList: List<String>? = null,
        @JvmField var shortSuggestedShareTextList: List<String>? = null,
        @JvmField var instagramSuggestedShareTextList: List<String>? = null,
        @JvmField var sharePoints: Int = 0,
        @JvmField var clickPoints: Int = 0,
        @JvmField var providerPostId: String? = null,
        @JvmField var pageTemplateId: String? = null,
        @JvmField var pageTemplateName: String? = null,
        @JvmField var urlSlug: String? = null,
        @JvmField var classification: String? = null,
        @JvmField var shareWithImages: Boolean = false,
        @JvmField var shareImagesOnly: Boolean = false,
        @JvmField var actions: String? = null,
        @JvmField var mentions: String? = null,
        @JvmField var statistics: DsApiPostStatistics? = null,
        @JvmField var userShareInfo: DsApiPostUserShareInfo? = null,
        @JvmField var author: DsApiPostAuthor? = null,
        @JvmField var links: List<DsApiPostLinkInfo>? = null,
        @JvmField var tags: List<DsApiPostTag>? = null,
        @JvmField var media: List<DsApiPostMedia>? = null,
        @JvmField var images: Map<String, DsApiImageInfo>? = null,
        @JvmField var imageGallery: List<DsApiImageInfo>? = null,
        @JvmField var candidateImages: List<DsApiPostCandidateImage>? = null,
        @JvmField var largeImageAssetId: String? = null,
        @JvmField var visible: Boolean = false,
        @JvmField var shareDisclosures: List<DsApiPostShareDisclosure>? = null,
        @JvmField var shareCommentRules: List<DsApiPostShareCommentRules>? = null,
        @JvmField var language: String? = null,
        @JvmField var userHidden: Boolean = false,
        @JvmField var isViewedByUser: Boolean = false,
        @JvmField var isDiscussionViewedByUser: Boolean = false,
        @JvmField var isLikedByUser: Boolean = false,
        @JvmField var isCommentedByUser: Boolean = false,
        @JvmField var isBookmarkedByUser: Boolean = false,
        @JvmField var internalDiscussionsEnabled: Boolean = false,
        @JvmField var isLikeable: Boolean = false,
        @JvmField var isSocialPost: Boolean = false,
        @JvmField var isSocialPostProvider: Boolean = false,
        @JvmField var documents: List<DsApiDocumentInfo>? = null,
        @JvmField var isSharedByUser: Boolean = false,
        @JvmField var targets: List<DsApiTargetOverview>? = null,
        @JvmField var categories: List<DsApiCategoryOverview>? = null,
        @JvmField var isLiveStream: Boolean = false,
        @JvmField var liveStreamState: String? = null,
        @JvmField var socialComments: List<DsApiPostSocialComment>? = null,
        @JvmField var surveyId: Long = 0,
        @JvmField var survey: DsApiSurveyWithAnswers? = null,
        @JvmField var directShares: List<DsApiDirectShare>? = null,
        @JvmField var isExpired: Boolean = false,
        @JvmField var currentTime: Date? = null) {
    // The stored string must equal a constant's name exactly, including letter case. If it differs
    // only in case, or is null, the loop finds nothing and null is returned. Enum valueOf would
    // throw in that case instead.
    fun getApprovalState(): DsApiEnums.ApprovalStateEnum? {
        // values() returns a new array on each call, so each lookup allocates and then scans
        // linearly through the constants.
        val enumValues = DsApiEnums.ApprovalStateEnum.values()
        for (value in enumValues) {
            if (value.name == approvalState) {
                return value
            }
        }
        // This is reached when approvalState is null or names no current constant, for example
        // after a constant has been renamed.
        return null
    }

    // Passing null clears the field. A non-null value is stored by name, so the getter returns the
    // same constant afterwards.
    fun setApprovalState(value: DsApiEnums.ApprovalStateEnum?) {
        approvalState = value?.name
    }

    // This uses the same name-matching scan as getApprovalState, over DisplayModeEnum against the
    // displayMode string.
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        val enumValues = DsApiEnums.DisplayModeEnum.values()
        for (value in enumValues) {
            if (value.name == displayMode) {
                return value
            }
        }
        return null
    }

    // Storing the name keeps displayMode readable by getDisplayMode. Passing null clears it.
    fun setDisplayMode(value: DsApiEnums.DisplayModeEnum?) {
        displayMode = value?.name
    }

    // This matches liveStreamState against LiveStreamStateEnum names and returns null when nothing
    // matches. That null can be seen even when isLiveStream is true, since the two fields are set
    // independently.
    fun getLiveStreamState(): DsApiEnums.LiveStreamStateEnum? {
        val enumValues = DsApiEnums.LiveStreamStateEnum.values()
        for (value in enumValues) {
            if (value.name == liveStreamState) {
                return value
            }
        }
        return null
    }

    // This writes only liveStreamState and leaves isLiveStream unchanged.
    fun setLiveStreamState(value: DsApiEnums.LiveStreamStateEnum?) {
        liveStreamState = value?.name
    }

    // The postBylineType string is looked up in ArticleBylineTypeEnum, so the field and enum names
    // differ. An unknown string gives null.
    fun getPostBylineType(): DsApiEnums.ArticleBylineTypeEnum? {
        val enumValues = DsApiEnums.ArticleBylineTypeEnum.values()
        for (value in enumValues) {
            if (value.name == postBylineType) {
                return value
            }
        }
        return null
    }

    // This stores the constant's name in postBylineType, or null when given null.
    fun setPostBylineType(value: DsApiEnums.ArticleBylineTypeEnum?) {
        postBylineType = value?.name
    }

    // The postSourceType string is matched against ArticleSourceTypeEnum. This is independent of
    // the numeric postSourceId field.
    fun getPostSourceType(): DsApiEnums.ArticleSourceTypeEnum? {
        val enumValues = DsApiEnums.ArticleSourceTypeEnum.values()
        for (value in enumValues) {
            if (value.name == postSourceType) {
                return value
            }
        }
        return null
    }

    // This stores the constant's name in postSourceType. Passing null clears it.
    fun setPostSourceType(value: DsApiEnums.ArticleSourceTypeEnum?) {
        postSourceType = value?.name
    }

    // The postType string is looked up in ArticleTypeEnum and returns null when no constant name
    // matches.
    fun getPostType(): DsApiEnums.ArticleTypeEnum? {
        val enumValues = DsApiEnums.ArticleTypeEnum.values()
        for (value in enumValues) {
            if (value.name == postType) {
                return value
            }
        }
        return null
    }

    // This stores the constant's name in postType, so a round trip through getPostType gives back
    // the same constant.
    fun setPostType(value: DsApiEnums.ArticleTypeEnum?) {
        postType = value?.name
    }

    // This uses the same exact-name scan over StatusEnum for the status string. It does not look
    // at isExpired or visible.
    fun getStatus(): DsApiEnums.StatusEnum? {
        val enumValues = DsApiEnums.StatusEnum.values()
        for (value in enumValues) {
            if (value.name == status) {
                return value
            }
        }
        return null
    }

    // This stores the constant's name in status, or null when passed null. The boolean flags are
    // not updated.
    fun setStatus(value: DsApiEnums.StatusEnum?) {
        status = value?.name
    }
}
