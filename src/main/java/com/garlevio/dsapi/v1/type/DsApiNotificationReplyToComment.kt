/*
 * Holds an original comment, its replies and post details as mutable, defaulted properties; the
 * display mode is kept as a raw string and converted to and from an enum by the accessors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationReplyToComment(
    @JvmField var originalComment: DsApiDiscussionComment? = null,
    @JvmField var replies: List<DsApiDiscussionComment>? = null,
    @JvmField var postId: String? = null,
    @JvmField var title: String? = null,
    @JvmField var userShareable: Boolean = false,
    @JvmField var isSocialPost: Boolean = false,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var description: String? = null,
    @JvmField var author: DsApiPostAuthor? = null,
    @JvmField var provider: String? = null,
    @JvmField var providerId: String? = null,
    @JvmField var displayMode: String? = null
) {
    // Maps the raw display mode name to its enum constant, or null if unknown
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? =
        DsApiEnums.DisplayModeEnum.values()
            .firstOrNull { it.name == displayMode }

    /**
     * Stores the constant's name so getDisplayMode matches it back exactly; null clears the raw
     * string.
     */
    fun setDisplayMode(value: DsApiEnums.DisplayModeEnum?) {
        displayMode = value?.name
    }

}
