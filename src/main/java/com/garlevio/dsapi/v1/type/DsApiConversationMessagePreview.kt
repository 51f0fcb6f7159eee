/*
 * Holds a short message summary as mutable public JVM fields; every parameter has a default, so a
 * no-argument constructor exists and unset values stay null or 0.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiConversationMessagePreview(
    @JvmField var conversationMessageId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var messageTextPreview: String? = null,
    @JvmField var postId: String? = null,
    @JvmField var userId: Long = 0,
    @JvmField var userDisplayName: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null,
    @JvmField var currentTime: Date? = null
)
