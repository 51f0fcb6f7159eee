/*
 * Holds a comment's text with its source and target languages, identified by post and comment ids.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommentTranslation(
    @JvmField var postId: String? = null,
    @JvmField var commentId: Int = 0,
    @JvmField var fromLang: String? = null,
    @JvmField var toLang: String? = null,
    @JvmField var comment: String? = null
)
