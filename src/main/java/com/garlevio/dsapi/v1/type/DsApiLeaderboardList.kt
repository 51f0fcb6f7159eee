/*
 * Wraps leaderboards in a map with nullable Long keys; the map itself defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardList(
    @JvmField var leaderboards: Map<Long?,DsApiLeaderboard>? = null,
)
