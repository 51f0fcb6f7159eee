package com.garlevio.dsapi.v1.type

/**
 * The DsApiUserNotificationsSummary type represents a User Notifications summary.
 */
data class DsApiUserNotificationsSummary(@JvmField var notifications: List<DsApiUserNotificationsPrioritySummary>? = null)
