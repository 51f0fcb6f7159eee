/*
 * A comment on a post: two user ids, the text, creation date, creator overview, comment channels
 * and channel ids.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostSocialComment(
    @JvmField var postUserId: Long = 0,
    @JvmField var userId: Long = 0,
    @JvmField var comment: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var creator: DsApiUserOverview? = null,
    @JvmField var channels: List<DsApiPostCommentChannel>? = null,
    @JvmField var userChannelIds: List<Long>? = null
)
