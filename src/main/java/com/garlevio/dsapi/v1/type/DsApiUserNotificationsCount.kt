package com.garlevio.dsapi.v1.type

/**
 * The DsApiUserNotificationsCount type is to represent how many notifications a user has.
 */
data class DsApiUserNotificationsCount(@JvmField var totals: Map<String, Int>? = null)
