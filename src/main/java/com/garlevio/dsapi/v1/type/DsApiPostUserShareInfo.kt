/*
 * Share count, points earned and an optional most recent share date, with both counts defaulting
 * to 0.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostUserShareInfo
/**
 * Public Constructor
 */
(
    @JvmField var pointsEarned: Int = 0,
    @JvmField var shareCount: Int = 0,
    @JvmField var mostRecentShareDate: Date? = null
)
