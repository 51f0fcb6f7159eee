/*
 * Holds four nullable strings for a post bookmark, each null unless set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserPostBookmark(
    @JvmField var postId: String? = null,
    @JvmField var title: String? = null,
    @JvmField var postImageUrlBase: String? = null,
    @JvmField var permaLink: String? = null
)
