/*
 * Carries a live stream's start and end times with started and disconnected flags.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLiveStreamStarted(
    @JvmField var id: String? = null,
    @JvmField var endDate: Date? = null,
    @JvmField var startDate: Date? = null,
    @JvmField var started: Boolean = false,
    @JvmField var disconnected: Boolean = false
)
