package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

/**
 * API for posts discussions
 */
object DiscussionApi {
    /*
   * Delete the given comment.
   * @param id Id of the content object to query
   * @param activitySource User activity event activity source (optional)
   * @param activityReason User activity event activity reason (optional)
   * @param activityDetail User activity event activity detailed text (optional)
   * @param commentId Id of the comment to delete
   * @param userId DS User ID (optional)
   * @return DsApiSuccess
   */
    fun deleteDiscussionComment(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: kotlin.Long, userId: kotlin.Long?): ApiRequest {
        // The activity enums are sent by constant name. The activity fields and userId are each
        // omitted when null. commentId is not a query parameter: it goes into the path.
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        userId?.let { queryParams["userId"] = it }
        // This path is shared with getDiscussionComment (GET) and updateDiscussionComment (PUT).
        // Only the HTTP method selects deletion.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "DELETE", "post/${id}/discussion/${commentId}", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Unlike the given comment.
     * @param id Id of the content object to query
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @param commentId Id of the comment to unlike
     * @param userId DS User ID (optional)
     * @return DsApiSuccess
     */
    fun deleteDiscussionCommentLike(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: kotlin.Long, userId: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        userId?.let { queryParams["userId"] = it }
        // This has the same path as likeDiscussionComment. DELETE removes the like here, while
        // POST there adds it.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "DELETE", "post/${id}/discussion/${commentId}/like", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Unlike the given Content item.
     * @param id Id of the content object to query
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @param userId DS User ID (optional)
     * @return DsApiSuccess
     */
    fun deletePostLike(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, userId: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        userId?.let { queryParams["userId"] = it }
        // This has the same path as likePost. The DELETE method is what makes this an unlike.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "DELETE", "post/${id}/like", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Get the comment with the given CommentId, underneath this Content item.
     * @param id Id of the content object to query
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @param commentId Id of the comment to retrieve
     * @param userId DS User ID (optional)
     * @return DsApiDiscussionIndividualComment
     */
    fun getDiscussionComment(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: kotlin.Long, userId: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        userId?.let { queryParams["userId"] = it }
        // GET on the same comment path that DELETE and PUT use for removing and replacing the
        // comment.
        return ApiRequest.RequestBuilder(DsApiDiscussionIndividualComment::class, "GET", "post/${id}/discussion/${commentId}", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * List the users that have Liked the given comment, underneath this Content item.
     * @param id Id of the content object to query
     * @param commentId Id of the comment to query
     * @param limit Maximum number of entries to fetch
     * @param before The begin enumeration point (optional)
     * @param after The end enumeration point (optional)
     * @return DsApiContinuableUserOverview
     */
    fun listDiscussionCommentLikes(id: String, commentId: kotlin.Long, limit: kotlin.Int, before: kotlin.Long?, after: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // limit is a non-null Int and is always sent. No range check is made here, so zero or
        // negative values reach the server as given. before and after are Long cursor bounds, sent
        // only when non-null.
        queryParams["limit"] = limit
        before?.let { queryParams["before"] = it }
        after?.let { queryParams["after"] = it }
        // commentId sits in the path between discussion and like/list, not in the query.
        return ApiRequest.RequestBuilder(DsApiContinuableUserOverview::class, "GET", "post/${id}/discussion/${commentId}/like/list", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * List the comments on this Content item.
     * @param id Id of the content object to query
     * @param parentCommentId Comment Id whose children to list (optional)
     * @param before (optional)
     * @param after (optional)
     * @param limit Maximum number of entries to fetch
     * @return DsApiDiscussionComments
     */
    fun listDiscussionComments(id: String, parentCommentId: kotlin.Long?, before: kotlin.Long?, after: kotlin.Long?, limit: kotlin.Int): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // With parentCommentId null the key is omitted. When it is set, the listing is of that
        // comment's children.
        parentCommentId?.let { queryParams["parentCommentId"] = it }
        before?.let { queryParams["before"] = it }
        after?.let { queryParams["after"] = it }
        // limit is always added, after the optional keys. mutableMapOf keeps this insertion order.
        queryParams["limit"] = limit
        return ApiRequest.RequestBuilder(DsApiDiscussionComments::class, "GET", "post/${id}/discussion", false)
            .setParameters(queryParams)
            .build()
    }

    /*
   * List the users that have Liked the given Content item.
   * @param id Id of the content object to query
   * @param limit Maximum number of entries to fetch
   * @param before The begin enumeration point (optional)
   * @param after The end enumeration point (optional)
   * @return DsApiContinuableUserOverview
   */
    fun listPostLikes(id: String, limit: kotlin.Int, before: kotlin.Long?, after: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // This uses the same limit/before/after rules as listDiscussionCommentLikes, on the post
        // path without a discussion segment.
        queryParams["limit"] = limit
        before?.let { queryParams["before"] = it }
        after?.let { queryParams["after"] = it }
        return ApiRequest.RequestBuilder(DsApiContinuableUserOverview::class, "GET", "post/${id}/like/list", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Like the comment with the given CommentId, underneath this Content item.
     * @param id Id of the content object to query
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @param commentId Id of the comment to like
     * @param userId DS User ID (optional)
     * @return DsApiSuccess
     */
    fun likeDiscussionComment(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: kotlin.Long, userId: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        userId?.let { queryParams["userId"] = it }
        // POST on the comment's like path adds a like. deleteDiscussionCommentLike sends DELETE to
        // the same path.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "post/${id}/discussion/${commentId}/like", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Posts a comment on this Content item, optionally nested under another comment.
     * @param id Id of the content object to query
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @param commentText Comment text to post.
     * @param commentTextWithEntities Entity-annotated text of this comment (optional)
     * @param parentCommentId The comment to nest this comment under (optional)
     * @param userId DS User ID (optional)
     * @return DsApiDiscussionComment
     */
    fun createDiscussionComment(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentText: kotlin.String, commentTextWithEntities: kotlin.String?, parentCommentId: kotlin.Long?, userId: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        // commentText is non-null and always sent, even when empty. commentTextWithEntities is an
        // optional extra sent alongside it, not a replacement.
        queryParams["commentText"] = commentText
        commentTextWithEntities?.let { queryParams["commentTextWithEntities"] = it }
        // A null parentCommentId omits the key, so the comment is posted without a parent.
        parentCommentId?.let { queryParams["parentCommentId"] = it }
        userId?.let { queryParams["userId"] = it }
        return ApiRequest.RequestBuilder(DsApiDiscussionComment::class, "POST", "post/${id}/discussion", false)
            .setParameters(queryParams)
            .build()
    }

    /*
   * Like the given Content item.
   * @param id Id of the content object to query
   * @param activitySource User activity event activity source (optional)
   * @param activityReason User activity event activity reason (optional)
   * @param activityDetail User activity event activity detailed text (optional)
   * @param userId DS User ID (optional)
   * @return DsApiSuccess
   */
    fun likePost(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, userId: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        userId?.let { queryParams["userId"] = it }
        // POST adds the like. deletePostLike sends DELETE to the same path.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "post/${id}/like", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * Update the given comment.
     * @param id Id of the content object to query
     * @param activitySource User activity event activity source (optional)
     * @param activityReason User activity event activity reason (optional)
     * @param activityDetail User activity event activity detailed text (optional)
     * @param commentId Id of the comment to update
     * @param commentText Comment text to replace the text of the existing comment.
     * @param commentTextWithEntities Entity-annotated text of this comment (optional)
     * @param userId DS User ID (optional)
     * @return DsApiDiscussionComment
     */
    fun updateDiscussionComment(id: String, activitySource: DsApiEnums.UserActivitySourceEnum?, activityReason: DsApiEnums.UserActivityReasonEnum?, activityDetail: String?, commentId: kotlin.Long, commentText: kotlin.String, commentTextWithEntities: kotlin.String?, userId: kotlin.Long?): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        activitySource?.let { queryParams["activitySource"] = it.name }
        activityReason?.let { queryParams["activityReason"] = it.name }
        activityDetail?.let { queryParams["activityDetail"] = it }
        // The replacement text is always sent, because commentText is non-null. commentId stays in
        // the path, not the query.
        queryParams["commentText"] = commentText
        commentTextWithEntities?.let { queryParams["commentTextWithEntities"] = it }
        userId?.let { queryParams["userId"] = it }
        return ApiRequest.RequestBuilder(DsApiDiscussionComment::class, "PUT", "post/${id}/discussion/${commentId}", false)
            .setParameters(queryParams)
            .build()
    }
}
