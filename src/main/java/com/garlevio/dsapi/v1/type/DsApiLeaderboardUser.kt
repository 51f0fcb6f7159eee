/*
 * Holds one user's rank and points on one leaderboard.
 */
package com.garlevio.dsapi.v1.type

/**
 * Unset numbers default to zero.
 */
data class DsApiLeaderboardUser(
    @JvmField var leaderboardId: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var user: DsApiUser? = null,
    @JvmField var rank: Long = 0,
    @JvmField var points: Long = 0
)
