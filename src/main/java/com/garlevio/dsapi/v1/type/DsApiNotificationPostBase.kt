/*
 * Carries a post notification's mutable, optional fields, which Java code reaches as plain fields
 * through @JvmField. displayMode is stored as text, and the enum accessor reads and writes that
 * same text.
 */
package com.garlevio.dsapi.v1.type

/**
 * Reading the enum scans every constant and returns the first exact name match, or null when
 * displayMode is null or unknown. Setting null clears displayMode, and the enum view takes no part
 * in data-class equality or copy.
 */
data class DsApiNotificationPostBase(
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
)
{
    // Maps the raw displayMode string to its enum; seen from Java as getDisplayMode/setDisplayMode
    @get:JvmName("getDisplayMode")
    @set:JvmName("setDisplayMode")
    var displayModeEnum: DsApiEnums.DisplayModeEnum?
        get() = DsApiEnums.DisplayModeEnum.values().firstOrNull { it.name == displayMode }
        set(value) { displayMode = value?.name }
}
