/*
 * Wraps an optional list of leaderboard entries, null when none is set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserLeaderboards (
        @JvmField var leaderboards: List<DsApiUserLeaderboardMember>? = null
)
