package com.garlevio.dsapi.v1.type

/**
 * The DsApiUserNotifications type represents a set of simple User Notifications.
 */
data class DsApiUserNotifications(
    @JvmField var notifications: List<DsApiUserNotification>? = null,
    @JvmField var cursors: DsApiCursors? = null,
    @JvmField var nextUrl: String? = null,
    @JvmField var prevUrl: String? = null
)
