/*
 * Holds one conversation as mutable public JVM fields, with its type kept as a raw string; the two
 * methods below convert between that string and DsApiEnums.ConversationTypeEnum by constant name.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiConversation(
    @JvmField var conversationId: String? = null,
    @JvmField var conversationType: String? = null,
    @JvmField var lastMessageDate: Date? = null,
    @JvmField var lastPostingUserId: Long = 0,
    @JvmField var messages: MutableList<DsApiConversationMessage>? = null,
    @JvmField var participants: MutableList<DsApiConversationParticipant>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0,
    @JvmField var unreadMessageCount: Int = 0,
    @JvmField var currentTime: Date? = null
) {

    /**
     * Scans every constant and returns the one whose name equals conversationType exactly,
     * case-sensitively; a null or unmatched string yields null.
     */
    fun getConversationType(): DsApiEnums.ConversationTypeEnum? {
        val cte = DsApiEnums.ConversationTypeEnum.values()
        for (conversationTypeEnum in cte) {
            if (conversationTypeEnum.name == conversationType) {
                return conversationTypeEnum
            }
        }
        return null
    }

    /**
     * Stores the constant's name, so the getter above returns the same constant; passing null
     * clears the field.
     */
    fun setConversationType(conversationTypeEnum: DsApiEnums.ConversationTypeEnum?) {
        conversationType = conversationTypeEnum?.name
    }
}
