/*
 * Shows a list of posts backed by FeedViewModel. selectStream picks the stream when the view is
 * created. loadPage asks the view model for a page, and its callbacks are posted to the main
 * thread, where showPosts or onLoadFailed update the adapter. With no extras, the subscribed
 * categories are loaded first; they decide the header rows and the category whose posts are shown.
 * A search swaps the list for a single page of results from FeedTaskFragment, and older results
 * are dropped by comparing queries. The loading flag, searchQuery and viewModel.canLoadMore
 * together decide when onEndReached fetches another page. Post observer callbacks redraw a changed
 * post in place, and asynchronous callbacks check isAdded before they touch the views.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AppTimingTracker
import app.api.requests.CurrentUser
import app.category.CategoryModel
import app.databinding.FeedBinding
import app.feed.CategoryViewModel
import app.social.sharing.SocialPostsRepository
import app.ui.BundleBuilder
import app.ui.DataCache
import app.ui.MediaViewTracker
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.PostTaskFragment
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog
import com.garlevio.android.voicestorm.media.TrackSelectingPlayer
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSearch
import app.card.CustomPageSection
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dscore.ui.components.TabModel
import com.garlevio.feed.ui.CategoryCardView
import com.intel.sharehub.R
import app.util.LanguageManager

/**
 * The feed: HomeActivity's feed tab, and the content of FeedListActivity and
 * CategoryDetailActivity. It shows the posts of one stream (a category, the recommended posts or
 * the trending posts, from the extras or the current category), loads the next page when the list
 * reaches its end, and shows the results of HomeActivity's search while one is active.
 */
class FeedFragment : QuickPollEventHandler(), FeedItemListener, HomeActivity.SearchListener {

    /**
     * This is set in onCreateView; it is used by loadPage and showPosts for the loading bar.
     */
    private lateinit var binding: FeedBinding
    private lateinit var feedAdapter: FeedAdapter
    private lateinit var viewModel: FeedViewModel
    /**
     * Loads the feed showcase page; the fragment becomes its listener only when a fetch is needed.
     */
    private val customPageViewModel = CustomPageViewModel()
    /**
     * Load callbacks go through this handler so the adapter and views are changed on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True from loadPage or onSearchStart until showPosts, onLoadFailed or onSearchResult, so
     * onEndReached does not ask for a second page while one is pending.
     */
    private var loading = false
    /**
     * Not null while a search is shown; it stops paging, and it makes a refresh repeat the search.
     */
    private var searchQuery: String? = null
    /**
     * The row of categories: entries with an id of 0 and unsubscribed entries are left out.
     */
    private var subscribedCategories: List<DsApiCategory> = emptyList()
    /**
     * The category whose card is shown; subscribe keeps its subscribed flag in step with the card.
     */
    private var shownCategory: DsApiCategory? = null

    /** The launch extras: the fragment's arguments, or else the host's intent (CategoryDetailActivity). */
    private val feedArgs: Bundle
        get() = arguments ?: activity?.intent?.extras ?: Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu, and with it the search view, exists only when the host is HomeActivity.
        setHasOptionsMenu(activity is HomeActivity)
        // ViewModelProvider returns the same FeedViewModel for this fragment across re-creation of
        // its views.
        viewModel = ViewModelProvider(this, FeedViewModel.Factory()).get(FeedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FeedBinding.inflate(inflater, container, false)
        // The width falls back to 0 when there is no host activity or it gives no estimate.
        feedAdapter = FeedAdapter(inflater.context, hostActivity?.estimateViewWidth(binding.feedList, container) ?: 0)
        feedAdapter.bindListeners(this)
        binding.feedList.layoutManager = LinearLayoutManager(inflater.context)
        binding.feedList.adapter = feedAdapter
        setContentView(binding.root)
        // The PreventRefresh extra turns pull-to-refresh off.
        swipeRefreshLayout.isEnabled = !feedArgs.getBoolean("com.garlevio.android.voicestorm.PreventRefresh", false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stream is chosen only once the adapter and the list exist, because loading touches
        // both.
        selectStream()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_feed, menu)
        (activity as? HomeActivity)?.initSearchView(menu.findItem(R.id.menu_feed_search), this)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Picks the stream from the extras: a category, the recommended posts or a trending type;
     * without them the current category, or else the first subscribed category.
     */
    private fun selectStream() {
        val args = feedArgs
        // getLong returns 0 when the extra is missing, so 0 means that no category was given.
        val categoryId = args.getLong("com.garlevio.android.voicestorm.CategoryId", 0L)
        val trendingType = args.getString("com.garlevio.android.voicestorm.TrendingType")
        // The card loads on its own, whichever stream is chosen below.
        if (categoryId != 0L && args.getBoolean("com.garlevio.android.voicestorm.ShowCategoryCard", false)) {
            loadCategoryCard(categoryId)
        }
        when {
            // Precedence is recommended, then trending, then category: extras that carry both a
            // TrendingType and a CategoryId show trending posts, with the category's card loaded
            // only if ShowCategoryCard is set.
            args.getBoolean("com.garlevio.android.voicestorm.RecommendedPosts", false) -> viewModel.selectRecommended(true)
            // valueOf throws IllegalArgumentException for a name that is not a constant of the
            // enum.
            trendingType != null -> viewModel.selectTrending(DsApiEnums.TrendingTypeEnum.valueOf(trendingType))
            categoryId != 0L -> viewModel.selectCategory(categoryId)
            else -> {
                // The home feed: the community's feed showcase page and the member's categories
                // in a row above the posts.
                loadSubscriptions()
                // The return skips loadPage(0), because the category is not known yet;
                // onSubscriptionsLoaded loads the first page.
                return
            }
        }
        loadPage(0)
    }

    private fun loadSubscriptions() {
        // Both outcomes are posted to the main thread.
        CategoryViewModel().loadSubscribedCategories(CurrentUser.getInstance().userId, { categories ->
            mainHandler.post { onSubscriptionsLoaded(categories) }
        }, { error -> mainHandler.post { onLoadFailed(error) } })
    }

    private fun onSubscriptionsLoaded(categories: Any?) {
        // The result can arrive after the fragment has been removed, in which case nothing is
        // updated.
        if (!isAdded) return
        // The result is untyped: anything that is not a list gives an empty list, and entries that
        // are not categories, have an id of 0 or are not subscribed are dropped.
        val subscribed = (categories as? List<*>)?.filterIsInstance<DsApiCategory>()?.filter { it.id != 0L && it.isSubscribed }.orEmpty()
        subscribedCategories = subscribed
        // The header rows (the showcase page's modules, the row of categories) render what they
        // are given when they are created: they come once the page is there.
        val pageId = DataCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)
        // Without a page id, or when no fetch is needed, the header is built at once from the
        // cached page (null without an id); otherwise onPageLoaded or onError builds it.
        if (pageId == null || !customPageViewModel.shouldFetchPage(pageId)) {
            showHeader(pageId?.let { customPageViewModel.getCachedPage(it) })
        } else {
            customPageViewModel.setListener(this)
            customPageViewModel.loadPage(pageId)
        }
        // The stored current category is kept if it is still subscribed; otherwise the first one
        // is used. For example, a stored id of 7 with subscriptions [3, 5] selects 3.
        val current = subscribed.firstOrNull { it.id == DataCache.getCurrentCategoryId() } ?: subscribed.firstOrNull()
        if (current != null) {
            DataCache.setCurrentCategoryId(current.id)
            viewModel.selectCategory(current.id)
            loadPage(0)
        } else {
            // With no subscriptions, an empty page ends loading and sets canLoadMore to false.
            showPosts(0, emptyList())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun showHeader(page: Map<*, *>?) {
        if (!isAdded) return
        // The cast is unchecked; a null page is passed on as null.
        feedAdapter.setSections(page as Map<String, CustomPageSection>?)
        feedAdapter.setCategories(subscribedCategories)
        // A full rebuild lets the header rows be created again with the new sections and
        // categories.
        feedAdapter.notifyDataSetChanged()
    }

    /** Shows one category's posts under its card (subscribe, unsubscribe). */
    private fun showCategory(category: DsApiCategory) {
        // Storing this in DataCache makes it the category that onSubscriptionsLoaded prefers next
        // time.
        DataCache.setCurrentCategoryId(category.id)
        viewModel.selectCategory(category.id)
        shownCategory = category
        feedAdapter.setCategory(category)
        feedAdapter.setShowCategoryCard(true)
        loadPage(0)
    }

    private fun loadCategoryCard(categoryId: Long) {
        CategoryViewModel().loadCategory(categoryId, { category ->
            mainHandler.post {
                if (isAdded) {
                    shownCategory = category as DsApiCategory
                    feedAdapter.setCategory(category)
                    feedAdapter.setShowCategoryCard(true)
                    feedAdapter.notifyDataSetChanged()
                }
            }
        }, { error -> mainHandler.post { onLoadFailed(error) } })
    }

    private fun loadPage(offset: Int) {
        if (!isAdded) return
        // This is set before the request, so a scroll to the end cannot start a second load.
        loading = true
        // The first page shows the adapter's loading row in place of the posts; a further page
        // the bar below the list.
        if (offset == 0) {
            feedAdapter.updateFilter(null, true)
            feedAdapter.notifyDataSetChanged()
        } else {
            binding.loadingBar.visibility = View.VISIBLE
        }
        // loadMore reports whether it started a request; if it did not, the empty page below ends
        // loading at once.
        val handled = viewModel.loadMore(offset, PAGE_SIZE, { posts ->
            mainHandler.post { showPosts(offset, posts) }
        }, { error ->
            mainHandler.post { onLoadFailed(error) }
        })
        if (!handled) {
            showPosts(offset, emptyList())
        }
    }

    private fun showPosts(offset: Int, posts: List<DsApiPost>) {
        if (!isAdded) return
        loading = false
        swipeRefreshLayout.isRefreshing = false
        // Any non-empty page allows another request and an empty one stops paging, so a short page
        // of 5 posts still leads to one more request.
        viewModel.canLoadMore = posts.isNotEmpty()
        binding.loadingBar.visibility = View.GONE
        feedAdapter.setPrivilegesLoaded(CurrentUser.getInstance().privileges != null)
        if (offset == 0) {
            // Page 0 replaces the list; later pages are appended after the posts already held.
            feedAdapter.updateFilter(null, false)
            feedAdapter.replacePosts(posts)
            feedAdapter.notifyDataSetChanged()
            // The home feed's first page ends the launch that MainActivity's startup timed.
            if (activity is HomeActivity) AppTimingTracker.getInstance().onFeedLoaded()
        } else {
            feedAdapter.appendPosts(posts)
        }
        // Each page, including the first, goes through processPosts once it is in the adapter.
        processPosts(posts)
    }

    private fun onLoadFailed(error: Any?) {
        if (!isAdded) return
        // Clearing the flag lets a later scroll to the end try again.
        loading = false
        swipeRefreshLayout.isRefreshing = false
        binding.loadingBar.visibility = View.GONE
        feedAdapter.updateFilter(null, false)
        feedAdapter.notifyDataSetChanged()
        // A non-DsApiError failure is passed as null, together with the default load error text.
        handleApiError(true, getString(R.string.post_load_error_default), null, error as? DsApiError)
    }

    override fun onRefresh() {
        super.onRefresh()
        // A refresh repeats the active search instead of reloading the stream.
        if (searchQuery != null) {
            onSearchStart(searchQuery!!)
        } else {
            loadPage(0)
        }
    }

    // SEARCH

    override fun onSearchStart(query: String) {
        // The query is stored before the request so that onSearchResult can recognise its own
        // result.
        searchQuery = query
        loading = true
        feedAdapter.setSearchText(query, true)
        feedAdapter.updateFilter(query, true)
        feedAdapter.notifyDataSetChanged()
        // The callback is found by this method name, so renaming onSearchResult breaks the
        // delivery of search results; every search asks for PAGE_SIZE results from offset 0.
        FeedTaskFragment.getOrCreate(parentFragmentManager).searchPosts(query, callbackFor("onSearchResult"), 0, PAGE_SIZE)
    }

    @CallbackKeep
    fun onSearchResult(query: String?, result: Any?) {
        // A result of an older search is dropped. FeedTaskFragment hands on the search's result
        // (none when the search failed).
        if (query != searchQuery || !isAdded) return
        loading = false
        // A failed search, whose result is not a DsApiSearch, shows an empty list.
        val results = (result as? DsApiSearch)?.results.orEmpty().filterNotNull()
        processSearchResults(results)
        // Offset 0 replaces the stream's posts; results without a post are left out.
        showPosts(0, results.mapNotNull { it.post })
        // Search results come in one page.
        viewModel.canLoadMore = false
        // showPosts has just cleared the filter, so the query is set again here.
        feedAdapter.updateFilter(query, false)
    }

    override fun onSearchCollapsed() {
        searchQuery = null
        feedAdapter.setSearchText(null, false)
        // Leaving search reloads the stream's first page.
        loadPage(0)
    }

    // SCROLL

    override fun onEndReached() {
        // Paging runs only when no load is pending, no search is shown, the last page was not
        // empty and the view model's state is a paged one.
        if (!loading && searchQuery == null && viewModel.canLoadMore && viewModel.isPagedState(viewModel.state)) {
            // The offset is the number of posts already held: with 40 posts, the next page starts
            // at 40.
            loadPage(feedAdapter.posts.size)
        }
    }

    override fun onStartReached() {
    }

    // POSTS

    private fun openPost(postId: String?, nativeVideoPlaying: Boolean, imageGallery: Boolean) {
        if (postId == null) return
        ActivityNavigator.launchWithBundle(activity, ActivityNavigator.Destination.ViewPostFull, BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.PostId", postId)
            .putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Organic)
            .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", nativeVideoPlaying)
            .putBoolean("BUNDLE_POST_IMAGE_GALLERY", imageGallery)
            .bundle)
    }

    override fun onPostClick(post: PostView) {
        // The post comes from the view's tag; the playing state of the native video is passed on
        // to the full view.
        openPost((post.tag as? DsApiPost)?.postId, post.isNativeVideoPlaying(), false)
    }

    override fun onCategoriesClick(view: PostView, post: DsApiPost) {
        PostTaskFragment.obtain(parentFragmentManager).openCategories(post.postId)
    }

    override fun onProviderClick(provider: String) {
    }

    override fun refreshPost(postId: String) {
        PostTaskFragment.obtain(parentFragmentManager).loadPost(postId, callbackFor("onPostRefreshed"))
    }

    @CallbackKeep
    fun onPostRefreshed(response: DsApiResponse<*>?, postIds: List<*>?) {
        // A response that is not a DsApiPosts result is ignored.
        val posts = (response?.result as? com.garlevio.dsapi.v1.type.DsApiPosts)?.posts ?: return
        DataCache.cachePosts(posts)
        // Each refreshed post is cached first and then redrawn in place.
        posts.forEach { feedAdapter.updatePost(it, null) }
    }

    override fun onPostReaction(view: View, reaction: DsApiEnums.ProviderReactionTypeEnum) {
        // Views without a post tag do nothing.
        val post = view.tag as? DsApiPost ?: return
        startActivity(ActivityNavigator.createSharePostIntent(requireContext(), BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.PostId", post.postId)
            .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
            .bundle))
    }

    override fun onClick(view: View) {
        // The category card's back arrow leaves the category; share buttons and other tagged
        // views open the post they belong to.
        if (view.id == R.id.category_card_back) {
            activity?.onBackPressed()
            return
        }
        // The no-posts row's button opens the member's feed subscriptions.
        if (view.id == R.id.manage_subscription_button) {
            ActivityNavigator.launch(requireContext(), ActivityNavigator.Destination.ManageFeedActivity)
            return
        }
        // The category row's "view all" opens category discovery.
        if (view.id == R.id.view_all_text) {
            ActivityNavigator.launch(requireContext(), ActivityNavigator.Destination.CategoryExploreList)
            return
        }
        (view.tag as? DsApiPost)?.let { openPost(it.postId, false, false) }
    }

    override fun onItemClick(itemAtIndex: View) {
        (itemAtIndex.tag as? DsApiPost)?.let { CarouselView.openPost(requireContext(), it.postId) }
    }

    override fun onOptionImageClicked(pollOptionGroupView: PollOptionGroupView, postId: Long, position: Int) {
        val model = pollOptionGroupView.imageQuickPollViewModel ?: return
        // The pager models are sized to the screen width.
        com.garlevio.dscore.ui.components.ImagePager.show(parentFragmentManager,
            model.getImagePagerModels(resources.displayMetrics.widthPixels), position)
    }

    override fun onCaptionsChanged(player: TrackSelectingPlayer) {
        SelectTextTrackDialog.show(childFragmentManager, player, LanguageManager.getCurrentLocale())
    }

    // DOCUMENTS

    override fun onDocumentClick(documentsView: DocumentsView, dsApiDocumentInfo: DsApiDocumentInfo) {
        PostTaskFragment.obtain(parentFragmentManager).downloadDocument(dsApiDocumentInfo)
    }

    override fun onTitleClick(documentsView: DocumentsView) {
    }

    // DISCUSSION HEADER

    private fun openDiscussions(headerView: DiscussionHeaderView, targetFragment: String?) {
        val post = headerView.tag as? DsApiPost ?: return
        val args = BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", post.postId).bundle
        // A null target is stored as it is.
        args.putString("BUNDLE_NAVIGATE_TO_FRAG", targetFragment)
        ActivityNavigator.launchWithBundle(activity, ActivityNavigator.Destination.ViewDiscussions, args)
    }

    override fun onMetricClicked(headerView: DiscussionHeaderView, targetFragment: String?) {
        openDiscussions(headerView, targetFragment)
    }

    override fun onLikeClicked(headerView: DiscussionHeaderView) {
        val post = headerView.tag as? DsApiPost ?: return
        SocialPostsRepository.getInstance().toggleLike(requireContext(), post, 0, null)
    }

    override fun onCommentClicked(headerView: DiscussionHeaderView) {
        openDiscussions(headerView, ViewDiscussionsCommentFragment::class.java.name)
    }

    override fun onShareClicked(headerView: DiscussionHeaderView) {
        val post = headerView.tag as? DsApiPost ?: return
        startActivity(ActivityNavigator.createSharePostIntent(requireContext(),
            BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", post.postId).bundle))
    }

    // POST OBSERVER: a changed post is redrawn in place.

    override fun onPostChanged(results: DsApiPost) {
        // Observer callbacks are posted so the adapter is changed on the main thread.
        mainHandler.post { feedAdapter.updatePost(results, null) }
    }

    override fun onPostUpdated(results: DsApiPost) {
        mainHandler.post { feedAdapter.updatePost(results, null) }
    }

    override fun onPostResponse(response: DsApiResponse<*>?, action: Int, `object`: Any?) {
    }

    override fun onPostEvent(results: DsApiPost, action: Int, vararg params: Any?) {
        mainHandler.post { feedAdapter.updatePost(results, null) }
    }

    override fun onSurveyResults(post: DsApiPost, result: DsApiSurveyResults?) {
        // The rebind carries the QUICK_POLL_RESULTS payload together with the post.
        mainHandler.post { feedAdapter.updatePost(post, "QUICK_POLL_RESULTS") }
    }

    override fun onPostViewed() {
    }

    override fun onMediaViewEvent(tracker: MediaViewTracker, eventType: DsApiEnums.MediaViewEventTypeEnum) {
    }

    // LINKS, CUSTOM PAGE SECTIONS, SHARE VIEW, CATEGORY CARD, TABS

    override fun onLinkClicked(view: View?) {
        (view?.tag as? DsApiCategory)?.let { showCategory(it) }
        (view?.tag as? DsApiCustomLink)?.let {
            QuickLinkView.openCustomLink(requireContext(), it, DsApiEnums.CustomLinkTypeEnum.QuickLinks)
        }
    }

    override fun onPageLoaded(page: Map<*, *>) {
        showHeader(page)
    }

    override fun onError(dsApiResponse: DsApiResponse<*>?) {
        // When the page fails, the header is still built without sections, so the row of
        // categories appears.
        showHeader(null)
        handleApiError(true, null, null, dsApiResponse?.error)
    }

    override fun onFormSubmitted(params: Map<*, *>, statusCode: Int) {
    }

    override fun onTwitterClick(view: ShareView) {
    }

    override fun onLinkedInClick(view: ShareView) {
    }

    override fun onFacebookClick(view: ShareView) {
    }

    override fun onShareAllClick(view: ShareView) {
        (view.tag as? DsApiPost)?.let { post ->
            startActivity(ActivityNavigator.createSharePostIntent(requireContext(),
                BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", post.postId).bundle))
        }
    }

    /**
     * The category card's button: unsubscribing hides the category from the member's feed,
     * subscribing brings it back. The card and the row of categories follow the server's answer.
     */
    override fun subscribe(model: CategoryModel, position: Int, categoryCardView: CategoryCardView) {
        // The subscribe and unsubscribe calls take no id, so the card's category is selected
        // first.
        viewModel.selectCategory(model.id)
        val completion: (Any) -> Unit = { result ->
            mainHandler.post {
                DataCache.cacheCategories(result as DsApiCategories)
                // The flag flips only after the server answers: a subscribed category that was
                // unsubscribed becomes false.
                model.isSubscribed = !model.isSubscribed
                // The card is bound again from the category shown when the list is rebuilt.
                shownCategory?.takeIf { it.id == model.id }?.isSubscribed = model.isSubscribed
                if (isAdded) {
                    categoryCardView.bind(model, position)
                    // The row is rebuilt from the cached categories only when the adapter has one,
                    // so an unsubscribed category drops out of it.
                    if (feedAdapter.hasCategories) {
                        subscribedCategories = DataCache.getCategories().filter { it.id != 0L && it.isSubscribed }
                        feedAdapter.setCategories(subscribedCategories)
                    }
                }
            }
        }
        val failure: (Any?) -> Unit = { error ->
            mainHandler.post {
                if (isAdded) {
                    // On failure the card is bound again from the unchanged model, which puts its
                    // button back.
                    categoryCardView.bind(model, position)
                    handleApiError(true, null, null, error as? DsApiError)
                }
            }
        }
        // The model's current flag decides which call is made.
        if (model.isSubscribed) {
            viewModel.unsubscribeCategory(completion, failure)
        } else {
            viewModel.subscribeCategory(completion, failure)
        }
    }

    override fun onTabSelected(tab: TabModel) {
        val category = tab.tag as? DsApiCategory ?: return
        // The row selects its tab again at each bind (scrollOffset): only another category loads,
        // once the list's layout is done.
        feedAdapter.scrollOffset = feedAdapter.categories.indexOf(category)
        // A tab for the category already shown causes no reload.
        if ((viewModel.state as? FeedViewModel.State.CategoryPosts)?.categoryId == category.id) return
        DataCache.setCurrentCategoryId(category.id)
        viewModel.selectCategory(category.id)
        // Posting makes the reload wait until the current bind is done, because loadPage changes
        // the adapter.
        mainHandler.post { loadPage(0) }
    }

    override fun onTabReselected(tab: TabModel) {
    }

    override fun onTabUnselected(tab: TabModel) {
    }

    companion object {
        /**
         * One page is 20 posts, and a search also asks for 20 results.
         */
        const val PAGE_SIZE = 20
    }
}
