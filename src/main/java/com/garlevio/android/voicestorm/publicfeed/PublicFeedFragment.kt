/*
 * Shows the public feed to a visitor. On view creation it builds a PublicFeedViewModel through the
 * shared factory and requests posts, categories and a custom page id as LiveData. It handles each
 * of those once and passes the results into a FeedAdapter whose item events call back into this
 * fragment. Nearly every interaction opens the Login destination through openLoginScreen. Post
 * taps and the image gallery open PublicPostFull with the saved sphereId and loginResult. onResume
 * and onPause pass the fragment's visibility down to the PostViews that are currently attached.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.category.CategoryModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.feed.FeedAdapter
import com.garlevio.android.voicestorm.feed.FeedItemListener
import com.garlevio.android.voicestorm.feed.ShareView
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog
import com.garlevio.android.voicestorm.media.TrackSelectingPlayer
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import app.card.CustomPageSection
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dscore.ui.components.TabModel
import com.garlevio.feed.ui.CategoryCardView
import com.intel.sharehub.R
import app.data.DsError
import app.databinding.PublicNewsFeedBinding
import feed.PublicFeedRepository
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.ui.BundleBuilder
import app.ui.MediaViewTracker
import app.ui.Result
import app.ui.SpacingItemDecoration
import app.util.LanguageManager
import app.util.Utilities

/** Handle loading and displaying a public feed */
class PublicFeedFragment : ProgressFragment(), FeedItemListener {
    companion object {
        /**
         * Held in the companion, so every instance shares it; each onCreateView replaces it with a
         * new factory.
         */
        private lateinit var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory
        private val fragmentTag = PublicFeedFragment::class.java.name + ".FRAGMENT_TAG"
        /**
         * Read-only access to the tag built from the class name.
         */
        val fragmentTagValue: String
            get() = fragmentTag
    }

    lateinit var binding: PublicNewsFeedBinding

    /**
     * Obtained by calling the factory's create directly rather than through a ViewModelProvider.
     */
    private lateinit var publicFeedViewModel: PublicFeedViewModel

    /**
     * Only set here from saved state. It is then forwarded unchanged in the bundles that open
     * PublicPostFull.
     */
    private var loginResult = 0
    /**
     * Restored from saved state. openLoginScreen replaces a value of 0 or less with the
     * AppSettings sphere id, and that replacement stays for later post and gallery bundles.
     */
    private var sphereId: Long = 0

    private lateinit var feedPostAdapter: FeedAdapter
    private lateinit var customPageViewModel: CustomPageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_terms, menu)
        val hostActivity = hostActivity
        // Runs after inflation, so the tint also reaches the items just added from menu_terms.
        hostActivity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both values are read only when state was saved. On a first launch they keep their
        // defaults of 0.
        if (savedInstanceState != null) {
            sphereId = savedInstanceState.getLong("com.garlevio.android.voicestorm.SphereId")
            loginResult = savedInstanceState.getInt("com.garlevio.android.voicestorm.loginResult")
        }

        viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(
            VoiceStormApp.getInstance(),
            publicFeedRepository = PublicFeedRepository.default,
        )
        publicFeedViewModel = viewModelFactory.create(PublicFeedViewModel::class.java)

        binding = PublicNewsFeedBinding.inflate(inflater, container, false)
        // The post button opens the sign-in flow with createAccount false.
        binding.postButton.setOnClickListener { v ->
            openLoginScreen(
                v,
                false,
            )
        }

        // Logged-out users get the combined sign-in/create-account text, and the load-more button
        // is used to open login with createAccount true. The empty state gets no bottom padding.
        // Logged-in users get 16dp of bottom padding, and the button is hidden.
        if (!CurrentUser.getInstance().isLoggedIn) {
            binding.emptyText.setText(R.string.public_feed_login_sign_in_or_create_account)
            binding.loadMoreButton.visibility = View.VISIBLE
            binding.loadMoreButton.setOnClickListener { v -> openLoginScreen(v, true) }

            binding.emptyState.setPadding(
                Utilities.dpToPx(context, 16f),
                0,
                Utilities.dpToPx(context, 16f),
                0,
            )
        } else {
            binding.emptyText.setText(R.string.public_feed_login_sign_in)
            binding.loadMoreButton.visibility = View.GONE

            binding.emptyState.setPadding(
                Utilities.dpToPx(context, 16f),
                0,
                Utilities.dpToPx(context, 16f),
                Utilities.dpToPx(context, 16f),
            )
        }

        // The observers register now, but LiveData delivers values only once the view lifecycle is
        // started. By then feedPostAdapter and customPageViewModel, assigned below, are set.
        observeViewModel()

        // Falls back to a width of 0 when there is no host activity.
        val width = hostActivity?.estimateViewWidth(
            binding.feedList,
            container,
        ) ?: 0
        feedPostAdapter = FeedAdapter(
            binding.root.context,
            width,
        )
        binding.feedList.setAdapter(feedPostAdapter)
        // Sends adapter item events to this fragment's FeedItemListener overrides.
        feedPostAdapter.bindListeners(this)

        // wait for layout to configure spacing
        binding.emptyState.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The empty-state height is only known after layout. The list then reserves that much
            // bottom spacing, drawn with the divider colour.
            override fun onGlobalLayout() {
                binding.feedList.addItemDecoration(
                    SpacingItemDecoration.BottomSpacingDecoration(
                        binding.emptyState.measuredHeight,
                        0,
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.divider,
                        ),
                    ),
                )
                // Removing the listener makes sure the decoration is added once. Otherwise every
                // later layout pass would stack another one.
                binding.emptyState.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Hands the binding root to the base class. The method then returns the base's rootView
        // rather than binding.root.
        setContentView(binding.getRoot())
        // Scoped to this fragment, so it is kept as long as the fragment is.
        customPageViewModel = ViewModelProvider(this).get(
            CustomPageViewModel::class.java,
        )
        return rootView
    }

    private fun observeViewModel() {
        val customPageIdLiveData = publicFeedViewModel.getCustomPageIdLiveData()
        val categoriesLiveData = publicFeedViewModel.getCategoriesLiveData()
        // The feed is always requested uncached, with no location node or topic filter.
        val feedResultLiveData = publicFeedViewModel.loadFeed(
            feedId = 465,
            cached = false,
            locationNodeId = null,
            topicId = null,
        )

        /** Process feed results of post loads */
        feedResultLiveData.observe(
            viewLifecycleOwner,
        ) { result ->
            feedResultLiveData.removeObservers(viewLifecycleOwner)
            // The observer removes itself before handling the result, so each loadFeed result is
            // processed once. onRefresh calls this method again to subscribe anew.
            handleFeedLoad(result)
        }

        /** Load the custom page for the returned page id */
        customPageIdLiveData.observe(
            this.viewLifecycleOwner,
        ) { customPageId ->
            customPageIdLiveData.removeObservers(viewLifecycleOwner)
            // The page request starts first, then the listener is set. The loaded modules come
            // back through onPageLoaded, which fills the adapter's sections.
            customPageViewModel.loadPage(customPageId)
            customPageViewModel.setListener(this)
        }

        /** Process feed categories */
        categoriesLiveData.observe(
            this.viewLifecycleOwner,
        ) { categories ->
            categoriesLiveData.removeObservers(viewLifecycleOwner)
            // A null category list leaves the adapter's categories unchanged.
            categories?.let { categoryModels ->
                feedPostAdapter.setCategories(
                    categoryModels,
                )
            }
        }
    }

    /**
     * A Success whose value is a list of posts replaces the adapter contents and stops the refresh
     * spinner. A Success with any other value changes nothing. A Failure shows the default
     * load-error message, together with the API error from the DsError response when there is one.
     */
    private fun handleFeedLoad(result: Result) {
        if (result is Result.Success) {
            (result.value as? List<DsApiPost>)?.let { posts ->
                // mark the posts as sharable
                posts.forEach { post ->
                    post.sharable = true
                }
                // Every post from this feed is marked sharable and shown with view type 3.
                feedPostAdapter.setPostViewType(3)
                feedPostAdapter.replacePosts(posts)
                feedPostAdapter.notifyDataSetChanged()
                swipeRefreshLayout.isRefreshing = false
            }
        } else if (result is Result.Failure) {
            val message = getString(R.string.public_feed_posts_load_error_default)
            handleApiError(
                true,
                message,
                null,
                (result.failure as DsError).dsApiResponse?.error,
            )
        }
    }

    override fun onCaptionsChanged(player: TrackSelectingPlayer) {
        // Opens the text-track picker for this player, using the current app locale.
        SelectTextTrackDialog.show(childFragmentManager, player, LanguageManager.getCurrentLocale())
    }

    override fun onResume() {
        super.onResume()
        // Tells the attached PostViews they are visible again.
        dispatchDisplayHint(View.VISIBLE)
    }

    override fun onPause() {
        super.onPause()
        // Tells the attached PostViews they are hidden while the fragment is paused.
        dispatchDisplayHint(View.INVISIBLE)
    }

    override fun onClick(view: View) {
        // Generic clicks from feed items go to the sign-in flow.
        openLoginScreen(view, false)
    }

    override fun onItemClick(view: View) {
        // Only views tagged with a DsApiPost open the carousel. Other tags are ignored.
        if (view.tag is DsApiPost) {
            val post = view.tag as DsApiPost
            CarouselView.openPost(binding.root.context, post.postId)
        }
    }

    override fun onPageLoaded(modulesMap: Map<*, *>) {
        // The map is cast unchecked to String keys and CustomPageSection values before reaching
        // the adapter.
        feedPostAdapter.setSections(modulesMap as Map<String, CustomPageSection>)
    }

    /**
     * Paging is not driven from here. The feed loads once per observeViewModel call.
     */
    override fun onStartReached() {
        // nop
    }

    override fun onEndReached() {
        // nop
    }

    /**
     * Each refresh issues a new loadFeed and new one-shot observers for posts, categories and the
     * page id.
     */
    override fun onRefresh() {
        super.onRefresh()
        observeViewModel()
    }

    override fun onTabSelected(tab: TabModel) {
        // nop
    }

    override fun onTabUnselected(tab: TabModel) {
        // nop
    }

    override fun onTabReselected(tab: TabModel) {
        // nop
    }

    override fun onError(response: DsApiResponse<*>?) {
        // nop
    }

    override fun onPostResponse(
        response: DsApiResponse<*>?,
        requestCode: Int,
        extra: Any,
    ) {
        // nop
    }

    override fun onTwitterClick(view: ShareView) {
        // nop
    }

    override fun onLinkedInClick(view: ShareView) {
        // nop
    }

    override fun onFacebookClick(view: ShareView) {
        // nop
    }

    override fun onShareAllClick(view: ShareView) {
        // nop
    }

    /**
     * Document titles, document taps, comments, likes and shares all open the sign-in flow.
     */
    override fun onTitleClick(documentsView: DocumentsView) {
        openLoginScreen(documentsView, false)
    }

    override fun onPostChanged(post: DsApiPost) {
        // nop
    }

    override fun onPostEvent(post: DsApiPost, what: Int, vararg args: Any) {
        // nop
    }

    override fun onCategoriesClick(postView: PostView, post: DsApiPost) {
        // nop
    }

    override fun onPostClick(postView: PostView) {
        // The post comes from the view's tag. A null tag puts a null PostId in the bundle.
        val post = postView.tag as DsApiPost?
        val bundle = BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.PostId", post?.postId)
            .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
            .putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
            .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", postView.isNativeVideoPlaying())
            .bundle

        // Uses the hosting activity, which is null if the fragment is detached.
        ActivityNavigator.launchWithBundle(
            activity,
            ActivityNavigator.Destination.PublicPostFull,
            bundle,
        )
    }

    /**
     * Same bundle as onPostClick, except that native video is always false and the gallery flag is
     * set. The full-post screen opens on the post's images.
     */
    fun openPostImageGallery(postId: String) {
        val bundle = BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.PostId", postId)
            .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
            .putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
            .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
            .putBoolean("BUNDLE_POST_IMAGE_GALLERY", true)
            .bundle

        ActivityNavigator.launchWithBundle(
            activity,
            ActivityNavigator.Destination.PublicPostFull,
            bundle,
        )
    }

    override fun onDocumentClick(
        documentsView: DocumentsView,
        documentInfo: DsApiDocumentInfo,
    ) {
        openLoginScreen(documentsView, false)
    }

    override fun onCommentClicked(discussionHeaderView: DiscussionHeaderView) {
        openLoginScreen(discussionHeaderView, false)
    }

    override fun onLikeClicked(discussionHeaderView: DiscussionHeaderView) {
        openLoginScreen(discussionHeaderView, false)
    }

    override fun onShareClicked(discussionHeaderView: DiscussionHeaderView) {
        openLoginScreen(discussionHeaderView, false)
    }

    override fun onMetricClicked(
        discussionHeaderView: DiscussionHeaderView,
        metricName: String?,
    ) {
        // nop
    }

    override fun onOptionImageClicked(
        pollOptionGroupView: PollOptionGroupView,
        postId: Long,
        optionIndex: Int,
    ) {
        // nop
    }

    override fun onFormSubmitted(urlData: Map<*, *>, formId: Int) {
        // nop
    }

    override fun onPostReaction(
        view: View,
        reactionType: DsApiEnums.ProviderReactionTypeEnum,
    ) {
        // nop
    }

    override fun onSurveyResults(post: DsApiPost, surveyResults: DsApiSurveyResults) {
        // nop
    }

    override fun onMediaViewEvent(
        defaultVideoPlayerEventListener: MediaViewTracker,
        eventType: DsApiEnums.MediaViewEventTypeEnum,
    ) {
        // nop
    }

    override fun onPostUpdated(post: DsApiPost) {
        // nop
    }

    override fun submitAnswer(
        postId: String,
        likeCount: Long,
        commentCount: Long,
        shareCount: Long,
    ) {
        // nop
    }

    override fun onPostViewed() {
        // nop
    }

    override fun subscribe(
        model: CategoryModel,
        itemCount: Int,
        categoryCardView: CategoryCardView,
    ) {
        // nop
    }

    override fun onProviderClick(provider: String) {
        // nop
    }

    override fun refreshPost(postId: String) {
        // nop
    }

    /**
     * Only views tagged with a DsApiCustomLink open a link, handled as a QuickLinks type. A null
     * view or any other tag does nothing.
     */
    override fun onLinkClicked(view: View?) {
        if (view?.tag is DsApiCustomLink) {
            val apiCustomLink = view.tag as DsApiCustomLink
            QuickLinkView.openCustomLink(
                binding.root.context,
                apiCustomLink,
                DsApiEnums.CustomLinkTypeEnum.QuickLinks,
            )
        }
    }

    /**
     * Always returns true. The bundle sets HomeUpActivity to PublicFeed and passes a fixed
     * loginResult of -3 instead of the field. It also carries the tapped post's id when the view's
     * tag is a post.
     */
    fun openLoginScreen(
        view: View,
        createAccount: Boolean,
    ): Boolean {
        // Null when the view has no tag, for example the post button, so no PostId is sent.
        val post = view.tag as DsApiPost?
        if (sphereId <= 0) {
            // A sphereId of 0 or less falls back to the app setting.
            sphereId = AppSettings.getInstance().getSphereId()
        }

        val bundle = BundleBuilder.create()
            .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
            .putInt("com.garlevio.android.voicestorm.loginResult", -3)
            .putString(
                "com.garlevio.android.voicestorm.HomeUpActivity",
                ActivityNavigator.Destination.PublicFeed.toString(),
            )
            .putString("com.garlevio.android.voicestorm.PostId", post?.postId)
            .putBoolean("com.garlevio.android.voicestorm.CreateAccount", createAccount)
            .bundle

        ActivityNavigator.launchWithBundle(
            binding.root.context,
            ActivityNavigator.Destination.Login,
            bundle,
        )
        return true
    }

    /**
     * Only reaches rows currently attached to the RecyclerView. Rows without a post_view child are
     * skipped, so non-post items are left alone.
     */
    private fun dispatchDisplayHint(displayHint: Int) {
        for (i in 0 until binding.feedList.childCount) {
            val child =
                binding.feedList.getChildAt(i)
            val postView = child?.findViewById<PostView>(R.id.post_view)
            postView?.dispatchDisplayHint(displayHint)
        }
    }
}
