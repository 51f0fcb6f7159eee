/*
 * Lists one user's leaderboards as a table of bound rows and opens a leaderboard's rank screen.
 * onCreate reads the user id and auto-open flag from the arguments. onCreateView shows a loading
 * message, requests data from the view model and attaches observers, and onRefresh requests the
 * data again. Each update rebuilds the table. Both row clicks and auto-open go through openRank.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.api.requests.CurrentUser
import app.databinding.AllLeaderboardItemBinding
import app.leaderboard.LeaderboardViewModel
import util.ErrorMessages
import app.util.ViewUtils
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.intel.sharehub.R

class LeaderBoardListFragment : ProgressFragment() {

    private lateinit var viewModel: LeaderboardViewModel
    /**
     * Stays -1 only until onCreate replaces it with the argument or, if that is absent, the
     * current user's id.
     */
    private var userId = -1L
    private var autoOpenFirst = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)
        userId = safeArguments.getLong("com.garlevio.android.voicestorm.UserId", CurrentUser.getInstance().userId)
        autoOpenFirst = safeArguments.getBoolean("BUNDLE_AUTO_OPEN_FIRST", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        setContentLayoutRes(R.layout.fragment_all_leaderboards)
        showMessage(getString(R.string.progress_bar_loading), true)

        viewModel.requestLeaderboards(userId)
        // Observers are bound to viewLifecycleOwner, so they stop with the view and are attached
        // again on the next onCreateView.
        observeViewModel()

        return view
    }

    override fun onRefresh() {
        super.onRefresh()
        viewModel.requestLeaderboards(userId)
    }

    private fun observeViewModel() {
        viewModel.userLeaderboardsUpdates.observe(
                viewLifecycleOwner,
                { leaderboards: List<DsApiUserLeaderboardMember>? ->
                    val table = findContentViewById(R.id.all_leaderboards_table) as ViewGroup
                    // Rows from an earlier update are cleared first, so a refresh never appends
                    // duplicates.
                    table.removeAllViews()

                    // Rows come from the view model's sorted list. The callback's own list is only
                    // used for the auto-open check.
                    val sortedLeaderboards = viewModel.getLeaderboardsSortedForUser(userId)
                    var added = false

                    for (leaderboard in sortedLeaderboards) {

                        // With attachToParent true, each row's root is added straight to the
                        // table.
                        val binding = AllLeaderboardItemBinding.inflate(
                                LayoutInflater.from(context),
                                table,
                                true
                        )

                        // With null memberships the row is still inflated but left unbound and
                        // added stays false. For example, three sorted leaderboards without
                        // memberships give three empty rows.
                        val memberships = viewModel.getUserMemberships(userId)
                        if (memberships != null) {
                            // The lookup yields null when the user has no membership entry for
                            // that leaderboard id.
                            binding.leaderboardMember = memberships[leaderboard.leaderboardId]
                            binding.leaderboard = leaderboard
                            binding.fragment = this
                            added = true
                        }
                    }

                    // Once the memberships have arrived, the loading message goes: the rows show, or a
                    // message that there are no leaderboards. Without them (still loading, or a failed
                    // load whose error is shown) the screen is left as it is.
                    if (viewModel.getUserMemberships(userId) != null)
                        showMessage(if (added) null else getString(R.string.leaderboard_empty), false)

                    // Opens the first sorted leaderboard. sortedLeaderboards must be non-empty whenever
                    // leaderboards is. The flag is cleared so that later updates do not open it
                    // again.
                    if (autoOpenFirst && !leaderboards.isNullOrEmpty()) {
                        autoOpenFirst = false
                        val top = sortedLeaderboards[0]
                        openRank(top.leaderboardId)
                    } else {
                        // The layout animation only runs when no rank screen is being opened.
                        ViewUtils.animateLayoutChange(rootView as ViewGroup)
                    }

                })

        viewModel.errors.observe(
                viewLifecycleOwner,
                { error: DsApiError? ->
                    if (error != null) {
                        // handleApiError gets the first chance to handle the error. Only if it
                        // returns false is the default error text shown in place of the loading
                        // message.
                        if (!handleApiError(true, getString(R.string.leaderboard_load_error_default), null, error)) {
                            showMessage(ErrorMessages.getErrorMessage(context, R.string.leaderboard_load_error_default, error), false)
                        }
                    }
                })
    }

    private fun openRank(id: Long) {
        // The UserName argument is passed through unchanged and may be null.
        LeaderBoardRankActivity.launch(hostActivity, id, userId, safeArguments.getString("com.garlevio.android.voicestorm.UserName"))
    }

    fun onRankClick(view: View) {
        // A null tag does nothing. A tag that is not a Long makes the cast throw.
        val leaderboadId = view.tag
        leaderboadId?.let {
            openRank(it as Long)
        }
    }

    companion object Factory {
        /**
         * The fragment is created without arguments, so the caller must set them, as
         * LeaderBoardListActivity does with its extras.
         */
        fun newInstance(): LeaderBoardListFragment {
            return LeaderBoardListFragment()
        }

        private val fragmentTag = LeaderBoardListFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }

}
