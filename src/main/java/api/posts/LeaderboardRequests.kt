/*
 * Builds the request descriptions for the leaderboard endpoints. Each one is an ApiRequest made by
 * ApiRequest.RequestBuilder from a response type, HTTP verb and relative path. The rankings
 * request also carries a parameter map that holds only the non-null arguments.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking

object LeaderboardRequests {
    /**
     * Takes no arguments, so no parameter map is set on the builder.
     */
    fun getLeaderboards(): ApiRequest {
        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiLeaderboardList::class,
            "GET",
            "leaderboards",
            false,
        ).build()
    }

    fun getLeaderboardRankings(
        leaderboardId: Long,
        skip: Int?,
        take: Int?,
        include: List<DsApiEnums.UserIncludesEnum>?,
        sortMode: DsApiEnums.LeaderboardSortModeEnum?,
    ): ApiRequest {
        // Null arguments are left out rather than sent, and enum values are sent as their constant
        // names.
        val parameters = mutableMapOf<String, Any>().apply {
            skip?.let { put("skip", it) }
            take?.let { put("take", it) }
            // Several includes go as one comma-joined string, so a list of constants A and B
            // becomes "A,B".
            include?.let { put("include", it.joinToString(",") { it.name }) }
            sortMode?.let { put("sortMode", it.name) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiLeaderboardRanking::class,
            "GET",
            "leaderboard/$leaderboardId/rankings",
            false,
        ).setParameters(parameters).build()
    }
}
