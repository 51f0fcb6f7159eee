/*
 * Shows the member rankings of one leaderboard, with a toolbar spinner to switch leaderboards,
 * pull-to-refresh, more rows loaded when the list end is reached, and a tap on a row opening that
 * user's profile. onCreate reads the user id and name from the arguments. onCreateView inflates
 * the binding, builds the row adapter and reads the leaderboard id. onActivityCreated then gets
 * the view model, observes it and starts the first load. After that, the view model's LiveData
 * drive the screen: leaderboard changes rebuild the spinner, ranking updates fill the list and
 * header, and errors are reported.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.requests.CurrentUser
import app.databinding.LeaderboardFragmentBinding
import app.databinding.LeaderboardRankItemBinding
import app.leaderboard.LeaderboardViewModel
import app.ui.EndlessScrollAdapter
import app.ui.SpacingItemDecoration
import app.ui.ToolbarSpinnerAdapter
import app.util.DateUtils
import app.util.ItemClickSupport
import app.util.Utilities
import app.util.ViewUtils
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.intel.sharehub.R

class LeaderBoardRankFragment : HelperFragment(), AdapterView.OnItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener, EndlessScrollAdapter.ScrollEndListener {
    /**
     * Set only in onActivityCreated, so any observer, load or header update before that would
     * throw.
     */
    private lateinit var viewModel: LeaderboardViewModel
    /**
     * The user whose row is highlighted and whose rank the header shows; read in onCreate.
     */
    private var userId: Long = 0
    private var userName: String? = null
    private lateinit var binding: LeaderboardFragmentBinding
    private var selectedUser: DsApiLeaderboardUser? = null
    /**
     * Stays -1 until onCreateView reads the argument, and displayLeaderboards looks up a spinner
     * index only for positive ids.
     */
    private var leaderboardId: Long = -1
    private var leaderboardSpinner: Spinner? = null
    /**
     * Spinner position, kept across spinner rebuilds and updated by onItemSelected.
     */
    private var selectedPosition: Int = -1

    private fun observeViewModel() {
        // Every change of the leaderboards rebuilds the toolbar spinner from the view model's
        // sorted leaderboards.
        viewModel.changedIds.observe(viewLifecycleOwner, Observer { displayLeaderboards() })
        // The header is refreshed before the rows, and the refresh spinner is stopped whether or
        // not the list changed.
        viewModel.rankingsUpdates.observe(viewLifecycleOwner, Observer<List<DsApiLeaderboardUser>> { leaderboardUsers ->
            binding.refreshLayout.isRefreshing = false
            updateRankHeader()
            onUserRanksLoaded(leaderboardUsers)
        })
        viewModel.errors.observe(viewLifecycleOwner, Observer<DsApiError?> {
            // A null error is a load that succeeded: nothing to report.
            if (it == null) return@Observer
            handleApiError(
                true,
                getString(R.string.leaderboard_load_error_default), null,
                it
            )
        })
    }

    /**
     * Clears the activity title so the spinner stands in for it, and builds a new spinner on every
     * change of the leaderboards.
     */
    private fun displayLeaderboards() {
        activity?.title = null
        var spinnerFactory = hostActivity

        leaderboardSpinner = ToolbarSpinnerAdapter.addDefaultToolbarSpinner(spinnerFactory)
        leaderboardSpinner?.apply {
            val sortedLeaderboards = viewModel.sortedLeaderboards
            adapter = ToolbarSpinnerAdapter(
                hostActivity.findViewById<View>(android.R.id.content).context, sortedLeaderboards,
                true, LeaderboardSpinnerItems()
            )
            // Example: with leaderboardId 42 at index 3 of the sorted list, selection moves to 3,
            // while an id of 0 or -1 keeps the previous selectedPosition.
            if (0L < leaderboardId)
                selectedPosition = viewModel.indexOfLeaderboard(sortedLeaderboards, leaderboardId)
            setSelection(selectedPosition)
            // The listener is attached last, after the adapter and selection are in place.
            onItemSelectedListener = this@LeaderBoardRankFragment
        }
    }

    private fun onUserRanksLoaded(leaderboardUsers: List<DsApiLeaderboardUser>) {
        // binding.viewModel holds the UserRankAdapter set in onCreateView, so this hands the new
        // rows to that adapter.
        binding.viewModel?.setUserRanks(leaderboardUsers)
        // Jumping to the user's row happens only when the caller asked for it through the
        // IsScrolled argument.
        if (safeArguments.getBoolean("IsScrolled"))
            scrollToSelectedUser()
        binding.refreshLayout.isRefreshing = false
    }

    private fun updateRankHeader() {
        // A null member means userId has no rank on this leaderboard, which shows the unranked
        // text instead of a rank.
        val userLeaderboardMember = viewModel.getUserLeaderboardMember(leaderboardId, userId)
        var title = if (userLeaderboardMember != null) {
            // The current user gets a first-person title, while any other user's title includes
            // the name passed in the arguments.
            if (userId == CurrentUser.getInstance().getUserId())
                getString(R.string.leaderboard_current_user_title, userLeaderboardMember.rank)
            else getString(R.string.leaderboard_selected_user_title, userName, userLeaderboardMember.rank)
        } else getString(R.string.leaderboard_unranked)
        binding.secondaryText.text = title
        // Stays null when the view model does not know the leaderboard, which leaves the date line
        // empty.
        val updateDate = viewModel.getLeaderboard(leaderboardId)?.let {
            String.format(getString(R.string.leaderboard_date_format), DateUtils.formatDate(it.userRanksLastUpdateDate))
        }
        binding.container.apply {
            // The click listener is set again on every header update, and tapping the header
            // scrolls to the user's row.
            this.setOnClickListener { scrollToSelectedUser() }
        }
        binding.primaryText.text = updateDate
        binding.refreshLayout.isRefreshing = false
    }

    private fun scrollToSelectedUser() {
        // A negative index means the user is not in the rows loaded so far, so nothing scrolls.
        val userIndex = viewModel.indexOfUser(userId)
        if (userIndex >= 0) {
            binding.recyclerView.scrollToPosition(userIndex)
        }
    }

    override fun onEndReached() {
        if (viewModel.hasMoreRankings()) {
            // This is the only caller that passes true, and it does so only while the view model
            // reports more rankings to fetch.
            viewModel.loadRankings(leaderboardId, true)
            binding.refreshLayout.isRefreshing = true
        }
    }

    override fun onStartReached() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so binding and leaderboardId are already set. The
        // observers are registered before the first load so its result reaches the screen.
        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)
        observeViewModel()
        setupRowClicks()
        viewModel.loadRankings(leaderboardId, false)
        binding.refreshLayout.isRefreshing = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setMenuVisibility(true)
        // A missing argument leaves these at the Bundle defaults of 0 and null.
        userId = safeArguments.getLong("com.garlevio.android.voicestorm.UserId")
        userName = safeArguments.getString("com.garlevio.android.voicestorm.UserName")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LeaderboardFragmentBinding.inflate(inflater, container, false)
        VoiceStormApp.instance.themeColor?.let { binding.refreshLayout.setColorSchemeColors(it) }
        binding.refreshLayout.setOnRefreshListener(this)
        // The scroll-end listener routes the end of the list back to onEndReached.
        binding.viewModel = UserRankAdapter().apply { setScrollEndListener(this@LeaderBoardRankFragment) }
        // Parameters are the top separator height, a 1 dp line converted to pixels, and the
        // divider colour. context!! throws if the fragment is not attached.
        binding.recyclerView.addItemDecoration(SpacingItemDecoration.TopSpacingDecoration(
            resources.getDimensionPixelSize(R.dimen.leaderboard_top_separator_height),
            Utilities.dpToPx(context!!, 1f),
            ContextCompat.getColor(context!!, R.color.divider)))
        // Read here so it is set before onActivityCreated starts the first load.
        leaderboardId = safeArguments.getLong("com.garlevio.android.voicestorm.LeaderboardId")
        return binding.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The id comes from LeaderboardSpinnerItems.getItemId, so it is a leaderboard id. The
        // setSelection in displayLeaderboards lands here with the current id, so it only refreshes
        // the content description and never starts a second load.
        if (id != leaderboardId) {
            // A new leaderboard replaces the rows through a fresh load. Storing the position lets
            // the next spinner rebuild reselect it.
            leaderboardId = id
            viewModel.loadRankings(leaderboardId, false)
            selectedPosition = position
        } else {
            leaderboardSpinner?.apply {
                // Gives the spinner the selected leaderboard's title as its accessibility
                // description.
                contentDescription = (leaderboardSpinner?.selectedItem as DsApiLeaderboard).title
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }


    override fun onRefresh() {
        // Only the current user's own view can refresh. For any other user, the first swipe
        // disables the swipe gesture for this layout.
        if (userId == CurrentUser.getInstance().getUserId()) {
            binding.refreshLayout.isEnabled = true
            binding.refreshLayout.isRefreshing = true
            // The leaderboard list is requested again alongside the rankings, so the spinner can
            // rebuild through changedIds.
            viewModel.requestLeaderboards(null)
            viewModel.loadRankings(leaderboardId, false)
        } else {
            binding.refreshLayout.isEnabled = false
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun setupRowClicks() {
        ItemClickSupport.get(binding.recyclerView).setItemClickListener { recyclerView, position, _ ->
            val userId = recyclerView.adapter!!.getItemId(position)
            ActivityNavigator.openUserProfile(context, userId)
        }
    }

    /**
     * Rows are keyed by user id through stable ids, and the whole list is replaced on each update.
     */
    inner class UserRankAdapter : EndlessScrollAdapter() {
        private var users: List<DsApiLeaderboardUser> = ArrayList()

        init {
            setHasStableIds(true)
        }

        // Positions outside the list report Long.MIN_VALUE instead of a user id
        override fun getItemId(position: Int): Long {
            // Example: with 3 users, position 3 reports Long.MIN_VALUE. The user!! throws for an
            // entry without a user.
            return if (position < 0 || users.size <= position) Long.MIN_VALUE else users[position].user!!.id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRankViewHolder {
            return UserRankViewHolder(LeaderboardRankItemBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        fun setUserRanks(userRankList: List<DsApiLeaderboardUser>) {
            // Keeps the given list reference, and notifyDataSetChanged redraws every row.
            this.users = userRankList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // The base adapter binds first. The checks leave any holder that is not a
            // UserRankViewHolder to it, and skip binding when there are no rows.
            super.onBindViewHolder(viewHolder, position)
            if (users.isNotEmpty() && viewHolder is UserRankViewHolder) {
                viewHolder.bind(users[position])
            }
        }

        override fun getItemCount(): Int {
            return users.size
        }

        inner class UserRankViewHolder(private val itemBinding: LeaderboardRankItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(user: DsApiLeaderboardUser) {
                // The fragment's selectedUser ends up as whichever row was bound last.
                selectedUser = user
                itemBinding.user = user
                itemBinding.presenter = viewModel
                // The background is set in both branches because holders are recycled, so a reused
                // highlighted row must be reset.
                if (selectedUser!!.user!!.id == userId) {
                    itemBinding.itemContainer.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_leaderboard_selected, null)
                } else {
                    itemBinding.itemContainer.background = ViewUtils.createRippleDrawable()
                }
                // nameText gets the display name, and scoreText gets the points below.
                itemBinding.nameText.text = user.user?.let { DsApiUtilities.userDisplayName(context!!, it) }
                // Example: 120 points gives "120 " followed by the points label.
                itemBinding.scoreText.text = user.points.toString() + " " + getString(R.string.leaderboard_points)
            }
        }
    }

    /**
     * Maps each leaderboard to its spinner id and label. Both overrides cast, so items of any
     * other type throw. The id reaches onItemSelected as its id argument.
     */
    class LeaderboardSpinnerItems : ToolbarSpinnerAdapter.LabelProvider() {
        override fun getItemId(rawItem: Any?): Long {
            return leaderboardId(rawItem as DsApiLeaderboard)
        }

        override fun getLabel(rawItem: Any?): CharSequence? {
            return title(rawItem as DsApiLeaderboard)
        }

        fun leaderboardId(leaderboard: DsApiLeaderboard): Long {
            return leaderboard.leaderboardId
        }

        fun title(leaderboard: DsApiLeaderboard): CharSequence? {
            return leaderboard.title
        }
    }

    companion object {
        /**
         * Produces the simple class name with ".FRAGMENT_TAG" appended, for example
         * "LeaderBoardRankFragment.FRAGMENT_TAG".
         */
        val fragmentTag = LeaderBoardRankFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }
}
