/*
 * Holds one discussion comment's counts, text, dates and creator, with visibility status kept as a
 * raw string behind enum-typed accessors.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiDiscussionComment (
        @JvmField var commentId : Long = 0,
        @JvmField var postId : String? = null,
        @JvmField var createdDate : Date? = null,
        @JvmField var numberOfLikes : Long = 0,
        @JvmField var numberOfReplies : Long = 0,
        @JvmField var commentText : String? = null,
        @JvmField var commentTextWithEntities : String? = null,
        @JvmField var parentCommentId : Long = 0,
        @JvmField var creatorInfo : DsApiUserOverview? = null,
        @JvmField var isLikedByUser: Boolean = false,
        @JvmField var visibilityStatus : String? = null,
        @JvmField var modifiedDate : Date? = null,
        @JvmField var currentTime: Date? = null
) {
    // Maps the stored name to its enum constant, or null if none matches.
    fun getVisibilityStatus() : DsApiEnums.CommentVisibilityStatus? {
        // Compares each constant's name exactly and case-sensitively; a null stored string equals
        // no name, so it reaches the null return.
        for (value in DsApiEnums.CommentVisibilityStatus.values()) {
            if (value.name == visibilityStatus)
                return value
        }
        return null
    }

    fun setVisibilityStatus(value : DsApiEnums.CommentVisibilityStatus?) {
        // Passing null stores null; a stored string that matches no constant stays as is, and only
        // the getter reports it as null.
        visibilityStatus = value?.name
    }
}
