package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.Date

/**
 * API for conversations
 */

object ConversationApi {
    /*
   * Get a single conversation.
   * @param id conversation id
   * @param skip (optional)
   * @param take (optional)
   * @param query (optional)
   * @param beforeDate Begin the conversation history before this date (optional)
   * @param onlyUnread Only return unread messages (optional)
   * @param markAsRead Mark the unread messages as read (optional)
   * @param includePosts whether to include posts (optional)
   * @return DsApiConversation
   */
    fun getConversation(id: String, skip: Int?, take: Int?, query: String?, beforeDate: Date?, onlyUnread: Boolean?, markAsRead: Boolean?, includePosts: Boolean?): ApiRequest {
        // Each optional argument becomes a query parameter only when it is non-null. A null leaves
        // the key out entirely, while an explicit false for onlyUnread or markAsRead is still
        // sent.
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        skip?.let { queryParams["skip"] = it }
        take?.let { queryParams["take"] = it }
        query?.let { queryParams["query"] = it }
        // The Date object is put into the map unformatted, so its wire form is whatever
        // setParameters makes of a Date.
        beforeDate?.let { queryParams["beforeDate"] = it }
        onlyUnread?.let { queryParams["onlyUnread"] = it }
        markAsRead?.let { queryParams["markAsRead"] = it }
        includePosts?.let { queryParams["includePosts"] = it }
        // The conversation id is interpolated into the path as given. Paging and filters travel
        // only as query parameters.
        return ApiRequest.RequestBuilder(DsApiConversation::class, "GET", "conversations/${id}", false)
            .setParameters(queryParams)
            .build()
    }

    /**
     * List conversations for a user.
     * @param archived Whether to list archived conversations (optional)
     * @param skip Number of results to skip (optional)
     * @param take Number of results to return (optional)
     * @param query (optional)
     * @return DsApiConversations
     */
    fun listConversations(archived: Boolean?, skip: Int?, take: Int?, query: String?): ApiRequest {
        // archived is sent exactly as passed, so false is distinct from null. Null omits the key,
        // and false asks for the non-archived listing.
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        archived?.let { queryParams["archived"] = it }
        skip?.let { queryParams["skip"] = it }
        take?.let { queryParams["take"] = it }
        query?.let { queryParams["query"] = it }
        return ApiRequest.RequestBuilder(DsApiConversations::class, "GET", "conversations", false)
            .setParameters(queryParams)
            .build()
    }

    /*
   * Get the count of conversations for the current user
   * @return DsApiConversationsCount
   */
    fun getConversationsCount(): ApiRequest {
        // No parameter map is set, so the request carries only the path.
        return ApiRequest.RequestBuilder(DsApiConversationsCount::class, "GET", "conversations/count", false).build()
    }

    /*
   * Archive a conversation.
   * @param id  conversation id
   * @return DsApiSuccess
   */
    fun archiveConversation(id: String): ApiRequest {
        // Archive, read and unarchive share the conversations/{id} prefix and differ only in the
        // last segment. All three are POST with no parameters.
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "conversations/${id}/archive", false).build()
    }

    /*
   * Mark the conversation as read
   * @param id  conversation id
   * @return DsApiSuccess
   */
    fun markConversationRead(id: String): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "conversations/${id}/read", false).build()
    }

    /**
     * Create a new conversation message as a reply.
     * @param id  conversation id
     * @param messageText Text of the conversation message (optional)
     * @param messageTextWithEntities Entity-annotated text of the conversation message (optional)
     * @param postId Post referenced in the message (optional)
     * @param includePosts whether to include posts (optional)
     * @return DsApiConversationMessage
     */
    fun replyToConversation(id: String, messageText: String?, messageTextWithEntities: String?, postId: String?, includePosts: Boolean?): ApiRequest {
        // The message content goes through the parameter map, not a request body. Every field
        // besides id is optional here, so a call with all of them null still builds a reply
        // request.
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        messageText?.let { queryParams["messageText"] = it }
        messageTextWithEntities?.let { queryParams["messageTextWithEntities"] = it }
        postId?.let { queryParams["postId"] = it }
        includePosts?.let { queryParams["includePosts"] = it }
        return ApiRequest.RequestBuilder(DsApiConversationMessage::class, "POST", "conversations/${id}/reply", false)
            .setParameters(queryParams)
            .build()
    }

    /*
   * Unarchive a conversation.
   * @param id  conversation id
   * @return DsApiSuccess
   */
    fun unarchiveConversation(id: String): ApiRequest {
        return ApiRequest.RequestBuilder(DsApiSuccess::class, "POST", "conversations/${id}/unarchive", false).build()
    }

    /**
     * Create a new conversation.
     * @param conversationType Type of this conversation (optional)
     * @param messageText Text of the conversation message (optional)
     * @param messageTextWithEntities Entity-annotated text of the conversation message (optional)
     * @param postId Post referenced in the message (optional)
     * @param skip (optional)
     * @param take (optional)
     * @param userIds List of UserIds to put in the Conversation, sent comma-separated (optional)
     * @param inviteEmails List of e-mails to invite, sent comma-separated (optional)
     * @param includePosts whether to include posts (optional)
     * @return DsApiConversation
     */
    fun createConversation(conversationType: DsApiEnums.ConversationTypeEnum?,
                           messageText: String?,
                           messageTextWithEntities: String?,
                           postId: String?,
                           skip: Int?,
                           take: Int?,
                           userIds: List<*>?,
                           inviteEmails: List<*>?,
                           includePosts: Boolean?
    ): ApiRequest {
        val queryParams: MutableMap<String, Any?> = mutableMapOf()
        // The enum is sent by its constant name, so renaming a ConversationTypeEnum constant
        // changes the value sent.
        conversationType?.let { queryParams["conversationType"] = it.name }
        messageText?.let { queryParams["messageText"] = it }
        messageTextWithEntities?.let { queryParams["messageTextWithEntities"] = it }
        postId?.let { queryParams["postId"] = it }
        skip?.let { queryParams["skip"] = it }
        take?.let { queryParams["take"] = it }
        // Lists are flattened to one comma-separated string using each element's toString(), so
        // listOf(12, 34) becomes "12,34". An empty list still adds the key with an empty value;
        // only null omits it.
        userIds?.let { queryParams["userIds"] = it.joinToString(",") }
        // The same flattening and empty-list rule as userIds applies here.
        inviteEmails?.let { queryParams["inviteEmails"] = it.joinToString(",") }
        includePosts?.let { queryParams["includePosts"] = it }
        return ApiRequest.RequestBuilder(DsApiConversation::class, "POST", "conversations", false)
            .setParameters(queryParams)
            .build()
    }
}
