/*
 * Groups conversation summaries with integer total and next values, both defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversations(
    @JvmField var conversations: List<DsApiConversationSummary>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
