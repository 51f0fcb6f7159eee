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
import app.util2.LanguageManager

/**
 * The feed: HomeActivity's feed tab, and the content of FeedListActivity and
 * CategoryDetailActivity. It shows the posts of one stream (a category, the recommended posts or
 * the trending posts, from the extras or the current category), loads the next page when the list
 * reaches its end, and shows the results of HomeActivity's search while one is active.
 */
class FeedFragment : QuickPollEventHandler(), FeedItemListener, HomeActivity.SearchListener {

    private lateinit var binding: FeedBinding
    private lateinit var feedAdapter: FeedAdapter
    private lateinit var viewModel: FeedViewModel
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loading = false
    private var searchQuery: String? = null

    /** The launch extras: the fragment's arguments, or else the host's intent (CategoryDetailActivity). */
    private val feedArgs: Bundle
        get() = arguments ?: activity?.intent?.extras ?: Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(activity is HomeActivity)
        viewModel = ViewModelProvider(this, FeedViewModel.Factory()).get(FeedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FeedBinding.inflate(inflater, container, false)
        feedAdapter = FeedAdapter(inflater.context, hostActivity?.estimateViewWidth(binding.feedList, container) ?: 0)
        feedAdapter.bindListeners(this)
        binding.feedList.layoutManager = LinearLayoutManager(inflater.context)
        binding.feedList.adapter = feedAdapter
        setContentView(binding.root)
        swipeRefreshLayout.isEnabled = !feedArgs.getBoolean("com.garlevio.android.voicestorm.PreventRefresh", false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
        val categoryId = args.getLong("com.garlevio.android.voicestorm.CategoryId", 0L)
        val trendingType = args.getString("com.garlevio.android.voicestorm.TrendingType")
        when {
            args.getBoolean("com.garlevio.android.voicestorm.RecommendedPosts", false) -> viewModel.selectRecommended(true)
            trendingType != null -> viewModel.selectTrending(DsApiEnums.TrendingTypeEnum.valueOf(trendingType))
            categoryId != 0L -> viewModel.selectCategory(categoryId)
            DataCache.getCurrentCategoryId() != 0L -> viewModel.selectCategory(DataCache.getCurrentCategoryId())
            else -> {
                CategoryViewModel().loadSubscribedCategories(CurrentUser.getInstance().userId, { categories ->
                    mainHandler.post { onSubscriptionsLoaded(categories) }
                }, { error -> mainHandler.post { onLoadFailed(error) } })
                return
            }
        }
        loadPage(0)
    }

    private fun onSubscriptionsLoaded(categories: Any?) {
        val category = (categories as? List<*>)?.filterIsInstance<DsApiCategory>()?.firstOrNull { it.id != 0L }
        if (category != null) {
            DataCache.setCurrentCategoryId(category.id)
            viewModel.selectCategory(category.id)
            loadPage(0)
        } else {
            showPosts(0, emptyList())
        }
    }

    private fun loadPage(offset: Int) {
        if (!isAdded) return
        loading = true
        feedAdapter.updateFilter(null, true)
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
        viewModel.canLoadMore = posts.isNotEmpty()
        feedAdapter.updateFilter(null, false)
        feedAdapter.setPrivilegesLoaded(CurrentUser.getInstance().privileges != null)
        if (offset == 0) {
            feedAdapter.replacePosts(posts)
            feedAdapter.notifyDataSetChanged()
            // The home feed's first page ends the launch that MainActivity's startup timed.
            if (activity is HomeActivity) AppTimingTracker.getInstance().onFeedLoaded()
        } else {
            feedAdapter.appendPosts(posts)
        }
        processPosts(posts)
    }

    private fun onLoadFailed(error: Any?) {
        if (!isAdded) return
        loading = false
        swipeRefreshLayout.isRefreshing = false
        feedAdapter.updateFilter(null, false)
        feedAdapter.notifyDataSetChanged()
        handleApiError(true, getString(R.string.post_load_error_default), null, error as? DsApiError)
    }

    override fun onRefresh() {
        super.onRefresh()
        if (searchQuery != null) {
            onSearchStart(searchQuery!!)
        } else {
            loadPage(0)
        }
    }

    // SEARCH

    override fun onSearchStart(query: String) {
        searchQuery = query
        loading = true
        feedAdapter.setSearchText(query, true)
        feedAdapter.updateFilter(query, true)
        FeedTaskFragment.getOrCreate(parentFragmentManager).searchPosts(query, callbackFor("onSearchResult"), 0, PAGE_SIZE)
    }

    @CallbackKeep
    fun onSearchResult(query: String?, response: DsApiResponse<*>?) {
        // A result of an older search is dropped.
        if (query != searchQuery || !isAdded) return
        loading = false
        val results = (response?.result as? DsApiSearch)?.results.orEmpty().filterNotNull()
        processSearchResults(results)
        showPosts(0, results.mapNotNull { it.post })
        // Search results come in one page.
        viewModel.canLoadMore = false
        feedAdapter.updateFilter(query, false)
    }

    override fun onSearchCollapsed() {
        searchQuery = null
        feedAdapter.setSearchText(null, false)
        loadPage(0)
    }

    // SCROLL

    override fun onEndReached() {
        if (!loading && searchQuery == null && viewModel.canLoadMore) {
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
        val posts = (response?.result as? com.garlevio.dsapi.v1.type.DsApiPosts)?.posts ?: return
        DataCache.cachePosts(posts)
        posts.forEach { feedAdapter.updatePost(it, null) }
    }

    override fun onPostReaction(view: View, reaction: DsApiEnums.ProviderReactionTypeEnum) {
        val post = view.tag as? DsApiPost ?: return
        startActivity(ActivityNavigator.createSharePostIntent(requireContext(), BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.PostId", post.postId)
            .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
            .bundle))
    }

    override fun onClick(view: View) {
        // Share buttons and other tagged views open the post they belong to.
        (view.tag as? DsApiPost)?.let { openPost(it.postId, false, false) }
    }

    override fun onItemClick(itemAtIndex: View) {
        (itemAtIndex.tag as? DsApiPost)?.let { CarouselView.openPost(requireContext(), it.postId) }
    }

    override fun onOptionImageClicked(pollOptionGroupView: PollOptionGroupView, postId: Long, position: Int) {
        val model = pollOptionGroupView.imageQuickPollViewModel ?: return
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
        mainHandler.post { feedAdapter.updatePost(post, "QUICK_POLL_RESULTS") }
    }

    override fun onPostViewed() {
    }

    override fun onMediaViewEvent(tracker: MediaViewTracker, eventType: DsApiEnums.MediaViewEventTypeEnum) {
    }

    // LINKS, CUSTOM PAGE SECTIONS, SHARE VIEW, CATEGORY CARD, TABS

    override fun onLinkClicked(view: View?) {
        (view?.tag as? DsApiCustomLink)?.let {
            QuickLinkView.openCustomLink(requireContext(), it, DsApiEnums.CustomLinkTypeEnum.QuickLinks)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageLoaded(page: Map<*, *>) {
        feedAdapter.setSections(page as Map<String, CustomPageSection>)
        feedAdapter.notifyDataSetChanged()
    }

    override fun onError(dsApiResponse: DsApiResponse<*>?) {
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

    override fun subscribe(model: CategoryModel, position: Int, categoryCardView: CategoryCardView) {
    }

    override fun onTabSelected(tab: TabModel) {
        val category = tab.tag as? DsApiCategory ?: return
        DataCache.setCurrentCategoryId(category.id)
        viewModel.selectCategory(category.id)
        loadPage(0)
    }

    override fun onTabReselected(tab: TabModel) {
    }

    override fun onTabUnselected(tab: TabModel) {
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
