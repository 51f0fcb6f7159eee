/*
 * Holds a like-on-comment notification with the comment, liking users, point total and post
 * details. displayMode stays a raw string; the two methods below map it to
 * DsApiEnums.DisplayModeEnum by constant name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationLikeOnComment(
        @JvmField var originalComment: DsApiDiscussionComment? = null,
        @JvmField var likes: List<DsApiUserOverview>? = null,
        @JvmField var totalPointValue: Long = 0,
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
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        // Linear search on exact, case-sensitive name; null or unknown strings give null, not an
        // exception.
        val find = DsApiEnums.DisplayModeEnum.values().find { it.name == displayMode }
        return find
    }

    fun setDisplayMode(value: DsApiEnums.DisplayModeEnum?) {
        displayMode = value?.name
    }
}
