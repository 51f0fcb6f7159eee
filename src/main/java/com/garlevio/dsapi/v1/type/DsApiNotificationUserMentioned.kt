/*
 * Pairs an original comment with a post base, both nullable and defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationUserMentioned(
    @JvmField var originalComment: DsApiDiscussionComment? = null,
    @JvmField var post: DsApiNotificationPostBase? = null
)
