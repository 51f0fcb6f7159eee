/*
 * Pairs a comment with its parent comment and flags whether each of them has sibling comments.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDiscussionIndividualComment(
        @JvmField var comment : DsApiDiscussionComment? = null,
        @JvmField var parentComment : DsApiDiscussionComment? = null,
        @JvmField var parentHasSiblingComments : Boolean = false,
        @JvmField var hasSiblingComments : Boolean = false
)
