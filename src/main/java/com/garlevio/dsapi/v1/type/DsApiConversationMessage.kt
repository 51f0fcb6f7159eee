/*
 * Holds one message as mutable public JVM fields and is the element type of
 * DsApiConversation.messages; every parameter has a default (null, or 0 for userId), so a
 * no-argument constructor exists.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiConversationMessage(
    @JvmField var conversationMessageId: String? = null,
    @JvmField var conversationId: String? = null,
    @JvmField var userId: Long = 0,
    @JvmField var userDisplayName: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null,
    @JvmField var messageText: String? = null,
    @JvmField var messageTextWithEntities: String? = null,
    @JvmField var post: DsApiPost? = null,
    @JvmField var postId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var currentTime: Date? = null
)
