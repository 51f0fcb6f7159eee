/*
 * Serves leaderboard and profile screens by passing calls and LiveData streams straight through to
 * LeaderboardRepository and UserDataRepository, holding only the selected user itself. Its one
 * piece of logic orders leaderboards for a member. The repository's sorted list is copied, then
 * re-sorted so that boards the member holds a ranking in come first, with each group ordered by
 * title.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.leaderboard.LeaderboardRepository
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.garlevio.dsapi.v1.DsApiError
import app.util.SingleUseHolder
import users.SelectedUser

class LeaderboardViewModel : ViewModel() {

    var selectedUser: SelectedUser? = null

    val leaderboardErrors: LiveData<DsApiError?>
        get() = LeaderboardRepository.errorEvents

    /**
     * Returns a fresh copy, so sorting never reorders the repository's own list; with no
     * memberships for memberId the repository order is kept. Example: memberships hold id 5 and
     * the boards are 7 "Alpha" and 5 "Zeta", giving Zeta then Alpha.
     */
    fun getSortedLeaderboards(memberId: Long): MutableList<DsApiLeaderboard> =
        ArrayList(LeaderboardRepository.getSortedLeaderboards()).apply {
            LeaderboardRepository.getUserMemberships(memberId)?.let { rankings ->
                sortWith(Comparator<DsApiLeaderboard> { o1, o2 ->
                    compareLeaderboards(memberId, rankings, o1, o2)
                })
            }
        }


    private fun compareLeaderboards(
        memberId: Long, rankings: Map<Long, DsApiUserLeaderboardMember>,
        o1: DsApiLeaderboard, o2: DsApiLeaderboard
    ): Int {
        // Membership only counts while the repository still reports memberships for memberId;
        // otherwise boards compare by title alone.
        if (LeaderboardRepository.getUserMemberships(memberId) != null) {
            val containsId = rankings.containsKey(o1.leaderboardId)
            val containsId2 = rankings.containsKey(o2.leaderboardId)
            // leaderboards the member is ranked in come first
            val compareResult = containsId2.compareTo(containsId)
            if (compareResult != 0)
                return compareResult
        }

        // compareValues places a null title before any non-null one.
        return compareValues(o1.title, o2.title)
    }

    fun refresh() {
        UserDataRepository.fetchCurrentUser()
    }

    fun selectLeaderboard(leaderboardId: Long?) {
        LeaderboardRepository.requestLeaderboards(leaderboardId)
    }

    fun fetchUser(userId: Long) {
        UserDataRepository.fetchUser(userId)
    }

    fun refreshProfile(userId: Long) {
        UserDataRepository.refreshProfile(userId)
    }

    fun getProfile(memberId: Long) =
        UserDataRepository.profiles[memberId] as DsApiProfile?

    val userErrorsLive: MutableLiveData<SingleUseHolder<DsApiError?>>
        get() = UserDataRepository.errorLiveData

    val userLive: LiveData<DsApiUser>
        get() = UserDataRepository.userLiveData

    val profileLive: LiveData<DsApiProfile>
        get() = UserDataRepository.profileLiveData

    fun getRankings(memberId: Long) = LeaderboardRepository.getUserMemberships(memberId)

    val leaderboardsLive: LiveData<List<DsApiUserLeaderboardMember>?>
        get() = LeaderboardRepository.userLeaderboardsUpdates

    /**
     * True once the repository reports any leaderboards.
     */
    val isLoaded: Boolean
        get() = !LeaderboardRepository.isLeaderboardsEmpty()
}
