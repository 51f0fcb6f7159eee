/*
 * Holds one post comment as mutable fields, keeping status and sharable item type as raw strings
 * while paired methods convert them to and from enum constants by name.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostComment(
    @JvmField var id: Long = 0L,
    @JvmField var postUserId: Long = 0L,
    @JvmField var postId: String? = null,
    @JvmField var sourceId: Long = 0L,
    @JvmField var status: String? = null,
    @JvmField var isBlocked: Boolean = false,
    @JvmField var comment: String? = null,
    @JvmField var sharableItemType: String? = null,
    @JvmField var totalPoints: Int = 0,
    @JvmField var postUser: DsApiUser? = null,
    @JvmField var scheduled: Boolean = false,
    @JvmField var createdDate: Date? = null,
    @JvmField var modifiedDate: Date? = null,
    @JvmField var statistics: DsApiPostStatistics? = null,
    @JvmField var channels: List<DsApiPostCommentChannel>? = null,
    @JvmField var shareDate: List<Date>? = null,
    @JvmField var scheduledShareId: Long = 0L
) {
    /**
     * Returns null when status is null or matches no constant name exactly, so the comparison is
     * case-sensitive.
     */
    fun getStatus(): DsApiEnums.StatusEnum? {
        for (_enum in DsApiEnums.StatusEnum.values()) {
            if (_enum.name == status) {
                return _enum
            }
        }
        return null
    }

    /**
     * Passing null clears the stored string.
     */
    fun setStatus(_enum: DsApiEnums.StatusEnum?) {
        status = _enum?.name
    }

    /**
     * Scans the constants in the same way as getStatus, returning null on a null or unknown name.
     */
    fun getSharableItemType(): DsApiEnums.SharableItemTypeEnum? {
        for (_enum in DsApiEnums.SharableItemTypeEnum.values()) {
            if (_enum.name == sharableItemType) {
                return _enum
            }
        }
        return null
    }

    /**
     * Stores the constant's name, which the getter matches back exactly.
     */
    fun setSharableItemType(_enum: DsApiEnums.SharableItemTypeEnum?) {
        sharableItemType = _enum?.name
    }
}
