package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserBookmark(
    @JvmField var bookmarkId: Long = 0L,
    @JvmField var bookmarkDate: Date? = null,
    @JvmField var type: String? = null,
    @JvmField var post: DsApiUserPostBookmark? = null
) {
    // Resolves the raw type string to its enum constant, or null if none matches.
    fun getType(): DsApiEnums.BookmarkTypeEnum? {
        for (bte in DsApiEnums.BookmarkTypeEnum.values()) {
            // Exact, case-sensitive name match; null or unrecognised strings fall through to null.
            if (bte.name == type) return bte
        }
        return null
    }

    fun setType(bte: DsApiEnums.BookmarkTypeEnum?) {
        // Storing the name lets getType round-trip it.
        type = bte?.name
    }
}
