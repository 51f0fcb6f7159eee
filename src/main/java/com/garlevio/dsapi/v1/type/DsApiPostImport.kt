/*
 * Holds the data for one post to be imported as a mutable data class whose fields Java code reads
 * and writes directly as public fields, through @JvmField. Every constructor parameter has a
 * default (false, zero or null), so an instance can be built empty and filled in field by field.
 * The generated equals, hashCode and copy cover every field, and copy shares the same list, map
 * and nested object instances. Several categorical values are stored as plain Strings, and paired
 * methods convert each one to and from a DsApiEnums enum by the constant's name.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * An object representing a Post to be imported.
 */
data class DsApiPostImport(
    @JvmField var isPotentialDuplicate: Boolean = false,
    @JvmField var isSharingBlacklisted: Boolean = false,
    @JvmField var currentTime: Date? = null,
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
    @JvmField var isExpired: Boolean = false
) {

    // Finds the ApprovalStateEnum constant whose name equals the stored string exactly, case
    // included, by checking every constant in declaration order. A null field, an unknown name or
    // a name in different letter case yields null rather than an error.
    fun getApprovalState(): DsApiEnums.ApprovalStateEnum? {
        // values() builds a new array on every call, so each lookup is a linear scan over all
        // constants.
        for (ase: DsApiEnums.ApprovalStateEnum in DsApiEnums.ApprovalStateEnum.values()) {
            // Kotlin == on a String? is null-safe, so a null approvalState never matches a
            // constant name and never throws.
            if (ase.name == approvalState) {
                return ase
            }
        }
        // Reached only when no constant name matched, which includes the case where the field is
        // null.
        return null
    }

    // Stores the constant's name, so getApprovalState returns that same constant afterwards.
    // Passing null clears the field to null.
    fun setApprovalState(approvalStateEnum: DsApiEnums.ApprovalStateEnum?) {
        approvalState = approvalStateEnum?.name
    }

    // Uses the same exact, case-sensitive name lookup as getApprovalState, applied to displayMode
    // against DisplayModeEnum.
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        for (dme: DsApiEnums.DisplayModeEnum in DsApiEnums.DisplayModeEnum.values()) {
            if (dme.name == displayMode) {
                return dme
            }
        }
        return null
    }

    // Writes the given constant's name, or null when none is given, so that getDisplayMode can
    // read it back.
    fun setDisplayMode(displayModeEnum: DsApiEnums.DisplayModeEnum?) {
        displayMode = displayModeEnum?.name
    }

    // Maps liveStreamState to LiveStreamStateEnum by exact name. It does not read isLiveStream, so
    // the Boolean and this state are set independently.
    fun getLiveStreamState(): DsApiEnums.LiveStreamStateEnum? {
        for (lsse: DsApiEnums.LiveStreamStateEnum in DsApiEnums.LiveStreamStateEnum.values()) {
            if (lsse.name == liveStreamState) {
                return lsse
            }
        }
        return null
    }

    // A null argument stores null, and getLiveStreamState then returns null.
    fun setLiveStreamState(value: DsApiEnums.LiveStreamStateEnum?) {
        liveStreamState = value?.name
    }

    // postBylineType is matched against ArticleBylineTypeEnum names, and the result is null when
    // no name equals the stored text.
    fun getPostBylineType(): DsApiEnums.ArticleBylineTypeEnum? {
        for (abte: DsApiEnums.ArticleBylineTypeEnum in DsApiEnums.ArticleBylineTypeEnum.values()) {
            if (abte.name == postBylineType) {
                return abte
            }
        }
        return null
    }

    // Stores only the name, so the String field and the enum view stay consistent when written
    // through here.
    fun setPostBylineType(value: DsApiEnums.ArticleBylineTypeEnum?) {
        postBylineType = value?.name
    }

    // postSourceType is matched against ArticleSourceTypeEnum by exact name, falling back to null.
    fun getPostSourceType(): DsApiEnums.ArticleSourceTypeEnum? {
        for (aste: DsApiEnums.ArticleSourceTypeEnum in DsApiEnums.ArticleSourceTypeEnum.values()) {
            if (aste.name == postSourceType) {
                return aste
            }
        }
        return null
    }

    // Round trip: after setPostSourceType(x), getPostSourceType() returns x. Passing null stores
    // null.
    fun setPostSourceType(value: DsApiEnums.ArticleSourceTypeEnum?) {
        postSourceType = value?.name
    }

    // Converts postType to an ArticleTypeEnum constant by exact name, or null when nothing
    // matches.
    fun getPostType(): DsApiEnums.ArticleTypeEnum? {
        for (ate: DsApiEnums.ArticleTypeEnum in DsApiEnums.ArticleTypeEnum.values()) {
            if (ate.name == postType) {
                return ate
            }
        }
        return null
    }

    // Keeps postType in the name form that getPostType expects.
    fun setPostType(value: DsApiEnums.ArticleTypeEnum?) {
        postType = value?.name
    }

    // Compares status with StatusEnum names. For example, after setStatus(x) this returns x, but a
    // string assigned directly that differs from a constant name only in letter case returns null.
    fun getStatus(): DsApiEnums.StatusEnum? {
        for (se: DsApiEnums.StatusEnum in DsApiEnums.StatusEnum.values()) {
            if (se.name == status) {
                return se
            }
        }
        return null
    }

    // Stores the constant's name, or null to clear the status.
    fun setStatus(value: DsApiEnums.StatusEnum?) {
        status = value?.name
    }
}
