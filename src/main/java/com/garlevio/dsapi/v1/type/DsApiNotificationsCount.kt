/*
 * Holds a single notifications total, which defaults to zero when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationsCount(
        @JvmField var total: Int = 0
)
