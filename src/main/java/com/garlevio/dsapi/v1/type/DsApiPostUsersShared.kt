/*
 * Mutable holder pairing a share count and last-shared date with a nullable user list, plus total
 * and next integers.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostUsersShared(
        @JvmField var shareCount: Int = 0,
        @JvmField var lastSharedDate: Date? = null,
        @JvmField var users: List<DsApiUserOverview>? = null,
        @JvmField var total: Int = 0,
        @JvmField var next: Int = 0
)
