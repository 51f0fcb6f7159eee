/*
 * Holds a list of ranked users, plus total and next integers that both default to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardRanking(
    @JvmField var rankings: List<DsApiLeaderboardUser>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0,
)
