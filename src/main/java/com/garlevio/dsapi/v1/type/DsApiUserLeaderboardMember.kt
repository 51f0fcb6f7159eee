/*
 * One leaderboard entry's id, title, rank and points; numbers default to 0.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserLeaderboardMember (
        @JvmField var leaderboardId: Long = 0,
        @JvmField var title: String? = null,
        @JvmField var rank: Long = 0,
        @JvmField var points: Long = 0
)
