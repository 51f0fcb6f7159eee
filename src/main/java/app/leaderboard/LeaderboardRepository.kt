/*
 * Keeps leaderboards, per-leaderboard rankings and per-user memberships in three expiring caches,
 * and refreshes them through background jobs queued on the app's job manager. Each public request
 * method queues a request object. When that job completes, its onSuccess or onFailure updates a
 * cache and posts the result and the response error to the LiveData fields that observers read. A
 * single currentPage cursor is shared by every leaderboard and drives ranking pagination, so a
 * fresh load with loadMore false must come before any load-more. The synchronous getters read only
 * what the caches already hold.
 */
package app.leaderboard

import androidx.lifecycle.MutableLiveData
import app.api.requests.getLeaderboards
import app.api.requests.getLeaderboardRankings
import app.api.requests.getRankings
import app.chat.cache.ExpiringCache
import app.ui.ApiRequestBase
import app.ui.ResettableRegistry
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards

/**
 * Cache + networking for leaderboards and rankings.
 */
object LeaderboardRepository : ResettableRegistry() {
    /**
     * Loads the leaderboards. With a user id, it also queues a separate job for that user's
     * memberships, which finishes on its own.
     */
    private class LeaderboardsRequest(
        private val userId: Long?
    ) : ApiRequestBase() {
        /**
         * This runs on the job thread, and the membership job is queued before this request's own
         * result is handled, so membership and leaderboard updates may be posted in either order.
         */
        override fun fetchResponse(): DsApiResponse<*> {
            val response = getLeaderboards()
            if (userId != null) {
                fetchUserLeaderboards(userId)
            }
            return response
        }

        override fun onFailure() {
            // Posting an empty set tells observers that no leaderboard changed, and the error is
            // posted separately.
            changedIdsLiveData.postValue(emptySet<Long>())
            errorLiveData.postValue(getResponse().error)
        }

        override fun onSuccess() {
            // A null leaderboards map ends the handler early, so neither LiveData receives a value
            // in that case.
            val leaderboards = (response.result!! as DsApiLeaderboardList).leaderboards as Map<Long, DsApiLeaderboard>? ?: return
            val changedIds = HashSet<Long>()
            // When the id sets match, only ids whose returned modifiedDate is later than the
            // cached one count as changed: cached and returned ids {1, 2} with only 2 newer give
            // {2}. When the sets differ, for example returned {1, 2, 3}, every returned id is
            // marked changed.
            if (leaderboards.keys == leaderboardsCache.keys) {
                for (id in leaderboardsCache.keys as Set<Long>) {
                    val cachedDate = (leaderboardsCache.getItem(id) as DsApiLeaderboard).modifiedDate!!
                    val responseDate = leaderboards[id]?.modifiedDate
                    if (cachedDate.before(responseDate)) {
                        changedIds.add(id)
                    }
                }
            } else {
                changedIds.addAll(leaderboards.keys)
            }
            // The cache is replaced as a whole, so any id missing from the response is dropped.
            leaderboardsCache.clear()
            leaderboardsCache.putAll(leaderboards)
            changedIdsLiveData.postValue(changedIds)
            errorLiveData.postValue(getResponse().error)
        }
    }

    private class RankingsRequest(
        private val leaderboardId: Long,
        private val loadMore: Boolean
    ) : ApiRequestBase() {
        override fun fetchResponse(): DsApiResponse<*> {
            // Requests the page at currentPage with PAGE_SIZE entries, sorted by rank. currentPage
            // is read when the job runs, not when the job was queued.
            return getLeaderboardRankings(
                leaderboardId,
                currentPage,
                PAGE_SIZE,
                1,
                DsApiEnums.LeaderboardSortModeEnum.Rank
            )
        }

        override fun onFailure() {
            // An empty list clears whatever rankings observers were showing.
            rankingsLiveData.postValue(emptyList())
            errorLiveData.postValue(getResponse().error)
        }

        override fun onSuccess() {
            val rankings = (response.result!! as DsApiLeaderboardRanking).rankings ?: return
            // A fresh load replaces the cached list. A load-more appends the new page to it, so
            // the cache holds every page fetched since the last fresh load.
            if (!loadMore) {
                rankingsCache.put(leaderboardId, rankings)
            } else {
                val combined = ArrayList(rankingsCache.getItem(leaderboardId) as List<DsApiLeaderboardUser>)
                combined.addAll(rankings)
                rankingsCache.put(leaderboardId, combined)
            }
            rankingsLiveData.postValue(rankingsCache.getItem(leaderboardId) as List<DsApiLeaderboardUser>)
            errorLiveData.postValue(getResponse().error)
            // The server's next cursor is stored last. requestRankings and hasMoreRankings both
            // read it, and a next value of 0 blocks further load-more calls.
            currentPage = (response.result!! as DsApiLeaderboardRanking).next
        }
    }

    private class UserLeaderboardsRequest(
        private val userId: Long
    ) : ApiRequestBase() {
        override fun fetchResponse(): DsApiResponse<*> {
            return getRankings(userId)
        }

        override fun onFailure() {
            errorLiveData.postValue(getResponse().error)
            userLeaderboardsLiveData.postValue(emptyList())
        }

        override fun onSuccess() {
            val memberships = (response.result!! as DsApiUserLeaderboards).leaderboards ?: return
            // The map is keyed by leaderboard id so lookups need no scan. If two entries share an
            // id, the later one wins.
            val membershipMap = HashMap<Long, DsApiUserLeaderboardMember>()
            for (member in memberships) {
                membershipMap[member.leaderboardId] = member
            }
            userMembershipsCache.put(userId, membershipMap)
            // Observers get the list as it was returned, while the cache keeps the map form.
            userLeaderboardsLiveData.postValue((response.result as DsApiUserLeaderboards?)?.leaderboards)
            errorLiveData.postValue(getResponse().error)
        }
    }

    /**
     * This page size is sent with every rankings request and is also the divisor in
     * hasMoreRankings.
     */
    private const val PAGE_SIZE = 20
    private val leaderboardsCache = ExpiringCache()
    private val rankingsCache = ExpiringCache()
    private val userMembershipsCache = ExpiringCache()
    private val userLeaderboardsLiveData = MutableLiveData<List<DsApiUserLeaderboardMember>?>()
    private val rankingsLiveData = MutableLiveData<List<DsApiLeaderboardUser>>()
    private val changedIdsLiveData = MutableLiveData<Set<Long>>()
    private val errorLiveData = MutableLiveData<DsApiError?>()
    /**
     * Cursor for the next rankings page. It is 0 before any load or after a fresh request, and
     * afterwards holds the next value from the latest successful page.
     */
    private var currentPage = 0

    val userLeaderboardsUpdates: MutableLiveData<List<DsApiUserLeaderboardMember>?>
        get() = userLeaderboardsLiveData

    val rankingsUpdates: MutableLiveData<List<DsApiLeaderboardUser>>
        get() = rankingsLiveData

    val changedLeaderboardIds: MutableLiveData<Set<Long>>
        get() = changedIdsLiveData

    val errorEvents: MutableLiveData<DsApiError?>
        get() = errorLiveData

    /**
     * Empties all three caches. Values already posted to the LiveData fields stay as they are.
     */
    fun clearCaches() {
        leaderboardsCache.clear()
        rankingsCache.clear()
        userMembershipsCache.clear()
    }

    fun isLeaderboardsEmpty(): Boolean {
        return leaderboardsCache.isEmpty()
    }

    fun getLeaderboard(leaderboardId: Long): DsApiLeaderboard? {
        return leaderboardsCache.getItem(leaderboardId) as DsApiLeaderboard?
    }

    fun getUserMemberships(userId: Long): Map<Long, DsApiUserLeaderboardMember>? {
        return userMembershipsCache.getItem(userId) as Map<Long, DsApiUserLeaderboardMember>?
    }

    fun getUserLeaderboardMember(leaderboardId: Long, userId: Long): DsApiUserLeaderboardMember? {
        // Returns null when no memberships are cached for that user. Otherwise it returns the
        // member entry for the leaderboard, or null if the user is not in that board.
        return if (userMembershipsCache.getItem(userId) == null) {
            null
        } else (userMembershipsCache.getItem(userId) as Map<Long, DsApiUserLeaderboardMember>)[leaderboardId]
    }

    fun getSortedLeaderboards(): List<DsApiLeaderboard> {
        // Sorts a copy, so the cache itself is not reordered; ids 7, 3, 12 come back as 3, 7, 12.
        val leaderboards = ArrayList(leaderboardsCache.values as Collection<DsApiLeaderboard>)
        leaderboards.sortWith { left: DsApiLeaderboard, right: DsApiLeaderboard ->
            compareLeaderboards(left, right)
        }
        return leaderboards
    }

    fun hasMoreRankings(): Boolean {
        // True only when currentPage is a positive multiple of PAGE_SIZE: 40 gives true, while 0
        // and 45 give false.
        return currentPage % PAGE_SIZE == 0 && currentPage / PAGE_SIZE > 0
    }

    fun requestLeaderboards(userIdForUserBoards: Long?) {
        fetchLeaderboards(userIdForUserBoards)
    }

    fun requestRankings(leaderboardId: Long, loadMore: Boolean) {
        // A load-more with no known next page is ignored. A fresh load resets the cursor so that
        // the first page is fetched.
        if (loadMore && currentPage == 0) {
            return
        }
        if (!loadMore) {
            currentPage = 0
        }
        fetchRankingsPage(leaderboardId, loadMore)
    }

    private fun fetchLeaderboards(userIdForUserBoards: Long?) {
        // Each fetch helper only queues a job. Results arrive later through the LiveData fields
        // and are never returned to the caller.
        val jobManager = VoiceStormApp.getInstance().jobManager
        jobManager.addJob(LeaderboardsRequest(userIdForUserBoards))
    }

    private fun fetchUserLeaderboards(userId: Long) {
        val jobManager = VoiceStormApp.getInstance().jobManager
        jobManager.addJob(UserLeaderboardsRequest(userId))
    }

    private fun fetchRankingsPage(leaderboardId: Long, loadMore: Boolean) {
        val jobManager = VoiceStormApp.getInstance().jobManager
        jobManager.addJob(RankingsRequest(leaderboardId, loadMore))
    }

    private fun compareLeaderboards(left: DsApiLeaderboard, right: DsApiLeaderboard): Int {
        // Orders leaderboards by id, ascending.
        return left.leaderboardId.toInt() - right.leaderboardId.toInt()
    }

    /**
     * This is the registry reset hook. It calls expire on each cache, whereas clearCaches calls
     * clear.
     */
    override fun reset() {
        leaderboardsCache.expire()
        rankingsCache.expire()
        userMembershipsCache.expire()
    }
}
