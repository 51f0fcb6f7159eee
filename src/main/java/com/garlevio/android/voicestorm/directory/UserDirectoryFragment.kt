/*
 * Shows a paged list of directory users and runs searches through UserDirectoryViewModel.
 * loadUsers sends the current query, search type and page, and results come back through the
 * observed usersData into onUsersLoaded. That method replaces or extends the users list the
 * adapter reads. resetSearch sets the query state before each new search. With no query, loaded
 * users are also kept in allUsers, which the list goes back to when the search action collapses.
 */
package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.api.requests.AppSettings
import app.databinding.UserDirectoryBinding
import app.databinding.UserDirectoryItemBinding
import app.ui.EndlessScrollAdapter
import app.ui.SearchViewBinder
import app.ui.SpacingItemDecoration
import app.util.ItemClickSupport
import app.util.Utilities
import app.util.ViewUtils
import app.viewmodel.UserDirectoryViewModel
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.intel.sharehub.R

class UserDirectoryFragment : HelperFragment(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    /**
     * Null means an unfiltered listing; when browsing by initial, this holds a single letter.
     */
    private var query: String? = null
    private var searchType: DsApiEnums.UserDirectorySearchType? = null
    /**
     * The page to ask for next; onUsersLoaded sets it from result.next, and 0 is read as no more
     * pages for this query.
     */
    private var nextPage = 0
    /**
     * When true, the next result replaces users instead of being appended; onUsersLoaded clears it
     * once it has been used.
     */
    private var resetResults = false

    private lateinit var binding: UserDirectoryBinding
    private lateinit var viewModel: UserDirectoryViewModel
    private lateinit var searchView: SearchView
    private val adapter: UserDirectoryAdapter = UserDirectoryAdapter()
    /**
     * The list the adapter reads by position; every change to it is paired with the matching
     * notify call.
     */
    private var users: MutableList<DsApiDirectoryUser> = mutableListOf()
    /**
     * Collects every page loaded while query is null, so that collapsing the search can restore
     * the full list without a reload.
     */
    private var allUsers: MutableList<DsApiDirectoryUser> = mutableListOf()

    private fun filterNamedUsers(original: List<DsApiDirectoryUser>): List<DsApiDirectoryUser> {
        // Drops users with neither a first nor a last name, so they never reach users or allUsers.
        return original.filter { !it.lastName.isNullOrEmpty() || !it.firstName.isNullOrEmpty() }
    }

    private fun setupListeners() {
        adapter.setScrollEndListener(object : EndlessScrollAdapter.ScrollEndListener {
            override fun onEndReached() {
                // Once a letter has no more pages, continue the starts-with search with the next letter
                if (nextPage != 0 || searchType == DsApiEnums.UserDirectorySearchType.StartsWith && query != "Z") {
                    if (nextPage == 0) {
                        // query is non-null here because a starts-with search is only ever set
                        // with a letter, from filterByInitial or from this line.
                        resetSearch(nextInitial(query!!), DsApiEnums.UserDirectorySearchType.StartsWith, false)
                    }
                    binding.mLoadingSpinner.visibility = View.VISIBLE
                    loadUsers()
                }
            }

            override fun onStartReached() {}
        })
        binding.mList.let { v ->
            ItemClickSupport.get(v).setItemClickListener { recyclerView: RecyclerView, position: Int, _: View? ->
                val adapter = recyclerView.adapter
                if (adapter != null) {
                    // Opens the profile for the user id that getItemId returns for the tapped row.
                    ActivityNavigator.openUserProfile(context, adapter.getItemId(position))
                }
            }
        }
    }

    private fun resetSearch(query: String?, type: DsApiEnums.UserDirectorySearchType?, resetResults: Boolean) {
        this.query = query
        searchType = type
        this.resetResults = resetResults
        nextPage = 0
    }

    private fun observeViewModel() {
        // The observers are tied to the view lifecycle, so they are registered again each time
        // onCreateView runs.
        viewModel.usersData.observe(viewLifecycleOwner) { result: DsApiDirectoryUsers -> onUsersLoaded(result) }
        viewModel.errorData.observe(viewLifecycleOwner) {
            hideProgress()
            // After a failed search the list container is shown; a failed unfiltered load only
            // hides the spinners.
            if (query != null) {
                binding.mEmptyState.visibility = View.GONE
                binding.mListContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun onUsersLoaded(result: DsApiDirectoryUsers) {
        hideProgress()
        // result.users must be non-null here, because the !! throws otherwise.
        val newUsers = filterNamedUsers(result.users!!)
        if (resetResults) {
            if (!users.isEmpty()) {
                users.clear()
            }
            users.addAll(newUsers)
            adapter.notifyDataSetChanged()
            resetResults = false
        } else {
            // Records the old size so that only the appended range is announced; for example, 100
            // rows plus 40 new ones notifies positions 100 to 139.
            val oldCount = users.size
            users.addAll(newUsers)
            adapter.notifyItemRangeInserted(oldCount, newUsers.size)
        }
        nextPage = result.next
        // Only unfiltered pages feed allUsers, so search results never enter the restore list.
        if (query == null) {
            allUsers.addAll(newUsers)
        }
        binding.mEmptyState.visibility = View.VISIBLE
        binding.mListContainer.visibility = View.GONE
    }

    private fun nextInitial(current: String): String {
        // Moves the first character up by one code point, for example "C" to "D"; any later
        // characters are ignored.
        return (current[0].toInt() + 1).toChar().toString()
    }

    private fun hideProgress() {
        binding.mRefreshSpinner.visibility = View.GONE
        binding.mLoadingSpinner.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The view model is scoped to this fragment, not to the activity.
        viewModel = ViewModelProviders.of(this).get(UserDirectoryViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_directory, menu)
        val searchViewBinder = SearchViewBinder(requireContext())
        val searchItem = menu.findItem(R.id.menu_directory_search)
        // This fragment serves as both the query-text listener and the expand/collapse listener
        // for the search item.
        searchView = searchViewBinder.bindSearchView(searchItem, this, this)
        hostActivity!!.refreshMenuTint()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UserDirectoryBinding.inflate(inflater, container, false)
        binding.mList.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        binding.mList.layoutManager = layoutManager
        val c = context
        if (c != null) {
            val itemDecoration = SpacingItemDecoration(
                    Utilities.dpToPx(c, 1f),
                    ContextCompat.getColor(c, R.color.divider))
            binding.mList.addItemDecoration(itemDecoration)
        }
        setupListeners()
        // A load starts only when users is empty; when the view is rebuilt with users kept, the
        // list is shown from memory.
        if (users.isEmpty()) {
            resetSearch(null, null, true)
            loadUsers()
            binding.mRefreshSpinner.visibility = View.VISIBLE
        }
        binding.mListContainer.visibility = View.GONE
        binding.mEmptyState.visibility = View.VISIBLE
        binding.mRoot.visibility = View.GONE
        observeViewModel()
        return binding.root
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        binding.mListContainer.visibility = View.GONE
        binding.mEmptyState.visibility = View.VISIBLE
        users.clear()
        // resetResults stays false because users is rebuilt here from allUsers and the change is
        // announced directly.
        resetSearch(null, null, false)
        users.addAll(allUsers)
        adapter.notifyDataSetChanged()
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        binding.mEmptyState.visibility = View.GONE
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A typed query uses no search type and replaces the current list from page 0.
        resetSearch(query, null, true)
        loadUsers()
        searchView.clearFocus()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        binding.mListContainer.visibility = View.GONE
        // Returning false leaves the handling of text changes to the SearchView itself.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun filterByInitial(view: View) {
        // The tapped view's tag must be a String holding the letter, or the cast throws.
        val newQuery = view.tag as String
        resetSearch(newQuery, DsApiEnums.UserDirectorySearchType.StartsWith, true)
        loadUsers()
        binding.mRefreshSpinner.visibility = View.VISIBLE
    }

    private fun loadUsers() {
        // Always requests pages of 100, using whatever query state resetSearch or onUsersLoaded
        // last left.
        viewModel.searchUsers(query, searchType, nextPage, 100)
    }

    inner class UserDirectoryAdapter : EndlessScrollAdapter() {
        override fun getItemId(position: Int): Long {
            // Positions outside the list give Long.MIN_VALUE instead of throwing.
            return if (position >= 0 && users.size > position) {
                users[position].userId
            } else {
                Long.MIN_VALUE
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // onCreateViewHolder below only creates UserViewHolder, so this cast holds for holders
            // from this adapter.
            val userHolder = holder as UserViewHolder
            userHolder.bind(users[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = UserDirectoryItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return UserViewHolder(binding)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            val userHolder = holder as UserViewHolder
            userHolder.unbind()
        }

        override fun getItemCount(): Int {
            return users.size
        }

        inner class UserViewHolder(private val binding: UserDirectoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
            private fun getDetailText(user: DsApiDirectoryUser): String? {
                // details must be non-null, and only its first entry is shown.
                val details = user.details!!
                if (details.isNotEmpty()) {
                    val detail = user.details!!.first()
                    // An email detail is left out when the community settings say emails are never
                    // visible.
                    if (detail.getType() == DsApiEnums.UserDetailsTypeEnum.Email && AppSettings.getInstance().communitySettings.getEmailVisibility() == DsApiEnums.EmailVisibilityEnum.Never) {
                        return null
                    }
                    return ProfileField.fromUserDetails(context!!, detail)?.joinValues()
                }
                return null
            }

            private fun getDisplayName(user: DsApiDirectoryUser): String? {
                // Joins the first and last name with a space, uses whichever one is present, and
                // gives null when both are empty.
                var name: String? = if (!TextUtils.isEmpty(user.firstName)) user.firstName else null
                if (!TextUtils.isEmpty(user.lastName)) {
                    name = if (name != null) name + " " + user.lastName else user.lastName
                }
                return name
            }

            fun bind(user: DsApiDirectoryUser) {
                binding.user = user
                binding.selection = viewModel
                val displayName = getDisplayName(user)
                binding.emailText.text = displayName
                val detailText = getDetailText(user)
                ViewUtils.setTextOrHide(binding.nameText, detailText)
            }

            fun unbind() {
                binding.user = null
            }
        }
    }

    companion object {
        /**
         * The tag the activity uses to add this fragment and to find it again after recreation.
         */
        val FRAGMENT_TAG = UserDirectoryFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }
}
