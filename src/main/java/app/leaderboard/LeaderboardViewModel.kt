/*
 * Exposes leaderboard data to the UI by forwarding requests and getters to the
 * LeaderboardRepository singleton. Because of this, all instances share the same LiveData streams,
 * caches and pagination cursor. On top of that, the class adds lookups over the latest posted
 * rankings or a given list, picks profile images for the signed-in user, and reorders leaderboards
 * for a user. Requests return at once, and their results reach the UI only through the exposed
 * LiveData.
 */
package app.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import app.api.requests.CurrentUser

/**
 * ViewModel facade backed by the leaderboard repository.
 */
class LeaderboardViewModel : ViewModel() {
    fun requestLeaderboards(userIdForUserBoards: Long?) {
        LeaderboardRepository.requestLeaderboards(userIdForUserBoards)
    }

    fun loadRankings(leaderboardId: Long, loadMore: Boolean) {
        LeaderboardRepository.requestRankings(leaderboardId, loadMore)
    }

    val userLeaderboardsUpdates: MutableLiveData<List<DsApiUserLeaderboardMember>?>
        get() = LeaderboardRepository.userLeaderboardsUpdates

    val errors: LiveData<DsApiError?>
        get() = LeaderboardRepository.errorEvents

    val rankingsUpdates: MutableLiveData<List<DsApiLeaderboardUser>>
        get() = LeaderboardRepository.rankingsUpdates

    val changedIds: MutableLiveData<Set<Long>>
        get() = LeaderboardRepository.changedLeaderboardIds

    fun hasMoreRankings(): Boolean {
        return LeaderboardRepository.hasMoreRankings()
    }

    fun indexOfUser(userId: Long): Int {
        // Scans the most recently posted rankings. Returns -1 if no rankings have been posted or
        // the user is not among them.
        val rankings = rankingsUpdates.value ?: return -1
        for (n in rankings.indices) {
            val user = rankings[n].user
            if (user!!.id == userId) {
                return n
            }
        }
        return -1
    }

    fun getUserProfileImages(rankingUser: DsApiLeaderboardUser?): Map<*, *>? {
        if (rankingUser == null) {
            return null
        }
        val user = rankingUser.user
        if (user != null) {
            val currentUser = CurrentUser.getInstance()
            // For the signed-in user, the images come from CurrentUser rather than from the
            // ranking entry.
            return if (currentUser.userId == user.id) {
                currentUser.profileImages
            } else {
                user.profilePictureImages
            }
        }
        return null
    }

    fun indexOfLeaderboard(sortedLeaderboards: List<DsApiLeaderboard>, leaderboardId: Long): Int {
        // Ids of zero or below return -1 without scanning the list.
        if (leaderboardId <= 0) {
            return -1
        }
        for (index in sortedLeaderboards.indices) {
            if (leaderboardId == sortedLeaderboards[index].leaderboardId) {
                return index
            }
        }
        return -1
    }

    fun getLeaderboardsSortedForUser(userId: Long): List<DsApiLeaderboard> {
        val leaderboards = ArrayList(LeaderboardRepository.getSortedLeaderboards())
        // If no memberships are cached for the user, the list is returned unchanged, in id order.
        val userMemberships = LeaderboardRepository.getUserMemberships(userId) ?: return leaderboards
        leaderboards.sortWith { left: DsApiLeaderboard, right: DsApiLeaderboard ->
            compareWithRankings(userId, userMemberships, left, right)
        }
        return leaderboards
    }

    private fun compareWithRankings(
        userId: Long,
        userMemberships: Map<Long, DsApiUserLeaderboardMember>,
        left: DsApiLeaderboard,
        right: DsApiLeaderboard
    ): Int {
        if (LeaderboardRepository.getUserMemberships(userId) != null) {
            // The two lookups are crossed so that a board the user belongs to sorts first. If left
            // is a member and right is not, false.compareTo(true) gives -1.
            val left_ranking = userMemberships.containsKey(right.leaderboardId)
            val right_ranking = userMemberships.containsKey(left.leaderboardId)
            val result = left_ranking.compareTo(right_ranking)
            if (result != 0) {
                return result
            }
        }
        // Ties fall back to title order, and a null title is placed before any non-null one.
        return compareValues(left.title, right.title)
    }

    fun getUserMemberships(userId: Long): Map<Long, DsApiUserLeaderboardMember>? {
        return LeaderboardRepository.getUserMemberships(userId)
    }

    fun getUserLeaderboardMember(leaderboardId: Long, userId: Long): DsApiUserLeaderboardMember? {
        return LeaderboardRepository.getUserLeaderboardMember(leaderboardId, userId)
    }

    fun getLeaderboard(leaderboardId: Long): DsApiLeaderboard? {
        return LeaderboardRepository.getLeaderboard(leaderboardId)
    }

    /**
     * The list is rebuilt and re-sorted on every read.
     */
    val sortedLeaderboards: List<DsApiLeaderboard>
        get() = LeaderboardRepository.getSortedLeaderboards()
}
