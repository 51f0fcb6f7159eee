/*
 * Holds a list of notifications with a total and a next value, both defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotifications(
        @JvmField var notifications: List<DsApiNotification>? = null,
        @JvmField var total: Int = 0,
        @JvmField var next: Int = 0)
