/*
 * Summarises one conversation with its message counts, new and reply flags, last-message preview
 * and participants, keeping the type as text that the accessor pair maps to ConversationTypeEnum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationSummary(
        @JvmField var conversationId: String? = null,
        @JvmField var conversationType: String? = null,
        @JvmField var messageCount: Int = 0,
        @JvmField var unreadMessageCount: Int = 0,
        @JvmField var isNew: Boolean = false,
        @JvmField var isReply: Boolean = false,
        @JvmField var lastMessage: DsApiConversationMessagePreview? = null,
        @JvmField var participants: List<DsApiConversationParticipant>? = null
) {
    /**
     * Compares each constant's name exactly, so null or unrecognised text returns null instead of
     * throwing.
     */
    fun getConversationType(): DsApiEnums.ConversationTypeEnum? {
        for (type in DsApiEnums.ConversationTypeEnum.values()) {
            if (type.name == conversationType) {
                return type
            }
        }
        return null
    }

    /**
     * Passing null clears the stored string.
     */
    fun setConversationType(type: DsApiEnums.ConversationTypeEnum?) {
        conversationType = type?.name
    }
}
