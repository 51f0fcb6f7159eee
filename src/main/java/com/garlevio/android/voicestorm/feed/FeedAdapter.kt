/*
 * Drives a RecyclerView feed made of a short, state-dependent run of header rows followed by one
 * row per post. The header rows can be the category header or tabs, the post or create bar, the
 * category card, sections, quick polls, and a loading or no-posts row. The headerCount getter
 * rebuilds that header layout on every read and records each row's position and view type, so
 * getItemCount has to run before getItemViewType or getItemId read the recorded types. A post row
 * maps to posts by subtracting headerCount from its adapter position. Callers push data through
 * the setters, appendPosts and updatePost, and wire callbacks with bindListeners; each view holder
 * receives this adapter when it is created.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import feed.category.CategoryBinder
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.ExoPlayerView
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiPost
import app.card.CustomPageSection
import com.garlevio.feed.ui.CategoryScrollBar
import com.garlevio.feed.ui.TabBarAdapter
import com.intel.sharehub.R
import app.ui.DataCache
import app.ui.EndlessScrollAdapter
import app.ui.MediaViewTracker
import app.databinding.ActionRowBinding
import app.databinding.CategoryCardBinding
import app.databinding.CustomPageViewBinding
import app.databinding.FeedItemBinding
import app.databinding.ProgressItemBinding
import app.databinding.QuickLinkViewBinding
import app.databinding.SubmitPostBarBinding
import app.databinding.ViewCreateContentBarBinding
import app.feed.CategoryScrollHolder
import app.feed.ProgressViewHolder
import app.util.toCategoryItem
import app.category.CategoryModel
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.util.Utilities

/**
 * spanCount is passed on when the current category is mapped to the category card item.
 */
class FeedAdapter(val context: Context, val spanCount: Int) :
    EndlessScrollAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * 8dp converted to pixels for this context's display.
     */
    val spacing: Int = Utilities.dpToPx(context, 8f)

    /**
     * Until setPrivilegesLoaded(true) is called, canPost and canModerate both report false, so no
     * create bar row is laid out.
     */
    private var privilegesLoaded = false
    /**
     * Post rows in display order; clearAll swaps in a new list, while appendPosts, replacePosts
     * and updatePost edit this one in place.
     */
    var posts = mutableListOf<DsApiPost>()
        private set
    var sections: Map<String, CustomPageSection>? = null
        private set
    var quickPolls: MutableList<QuickPollModel>? = null
    private var showCategoryCard = false
    var categories: List<DsApiCategory> = emptyList()
        private set
    private var category: DsApiCategory? = null

    var isLoading = false
        private set
    /**
     * View types of the header rows from the most recent headerCount read; any position past its
     * end is a post row.
     */
    private var itemViewTypes: IntArray = intArrayOf()
    /**
     * Header positions are written only by headerCount; notifyCategoryCardChanged and
     * setSearchText read them to refresh a single row.
     */
    private var sectionsIndex: Int? = null
    var pollIndex: Int? = null
        private set
    var loadingIndex: Int? = null
        private set
    private var headerIndex: Int? = null
    private var noPostsIndex: Int? = null
    /**
     * Defaults to 0, which is POST_VIEW_TYPE.
     */
    private var postViewType: Int = 0

    private var categoryCardIndex: Int? = null

    private var createBarIndex: Int? = null
    var searchText: String? = null
        private set
    var searchActive = false
        private set
    /**
     * Reset to zero by clearAll.
     */
    var scrollOffset: Int = 0

    // listeners start fields
    var postListener: PostView.PostReactionListener? = null
        private set
    var documentsListener: DocumentsView.EventListener? = null
        private set
    var discussionHeaderListener: DiscussionHeaderView.DiscussionHeaderCallback? = null
        private set
    /**
     * The one listener field with no public getter; bindListeners still sets it together with the
     * others.
     */
    private var shareListener: ShareView.ShareListener? = null
    var playbackListener: MediaViewTracker.PlaybackEventListener? = null
        private set
    var quickPollListener: QuickPollView.QuickPollListener? = null
        private set
    var pollOptionGroupListener: PollOptionGroupView.OnItemPollOptionImageClickListener? = null
        private set
    var quickLinkListener: QuickLinkView.LinkClickListener? = null
        private set
    var carouselListener: CarouselView.ItemClickListener? = null
        private set
    var exoPlayerListener: ExoPlayerView.CaptionsChangeListener? = null
        private set
    var subscribeListener: CategoryBinder? = null
        private set
    var clickListener: View.OnClickListener? = null
        private set
    var footerClickListener: View.OnClickListener? = null
        private set
    var tabSelectionListener: TabBarAdapter.TabSelectionListener? = null
        private set
    var postObserver: DataCache.PostObserver? = null
        private set
    var postActionListener: PostView.PostCallback? = null
        private set
    var shareClickListener: View.OnClickListener? = null
        private set
    // listeners end fields

    var filterText: String? = null
        private set
    var customPageViewModel: CustomPageViewModel? = null

    /**
     * Linear search comparing postId with Utilities.objectsEqual; returns the first match when ids
     * repeat, or -1 when no post has that id.
     */
    private fun indexOfPost(post: DsApiPost): Int {
        for ((i, other) in posts.withIndex()) {
            if (Utilities.objectsEqual(post.postId, other.postId)) {
                return i
            }
        }
        return -1
    }

    /**
     * An empty list, a null first payload or a non-string one all give the empty string, because
     * the failed cast is caught.
     */
    private fun firstPayload(payloads: List<*>): String {
        if (payloads.isNotEmpty()) {
            try {
                return payloads[0] as String
            } catch (ignore: Exception) {
            }
        }
        return ""
    }

    // Lays out the header rows shown before the posts and returns how many there are.
    val headerCount: Int
        get() {
            // Sized 6 because at most six header rows can appear: category header, post or create
            // bar, category card, sections, quick polls, and the loading or no-posts row.
            val viewTypes = IntArray(6)
            // i is both the next free header position and, at the end, the number of header rows.
            var i = 0
            if (hasCategories) {
                headerIndex = i
                // With category discovery the categories come as tabs with "view all".
                viewTypes[i++] = if (AppSettings.getInstance().getCommunitySettings().enableCategoryDiscovery) CATEGORY_SCROLL_VIEW_TYPE else CATEGORY_HEADER
            }
            // canPost and canModerate are never both true: canPost needs the user to neither
            // publish nor manage content, while canModerate needs one of them. So a plain
            // submitter gets the post bar, and a publisher or manager gets the create-content bar.
            if (canPost || canModerate) {
                createBarIndex = i
                if (canPost) {
                    viewTypes[i++] = POST_ACTION_VIEW_TYPE
                } else if (canModerate) {
                    viewTypes[i++] = CREATE_CONTENT_VIEW_TYPE
                }
            }
            if (hasCategoryCard) {
                categoryCardIndex = i
                viewTypes[i++] = CATEGORY_VIEW_TYPE
            }
            if (hasSections) {
                sectionsIndex = i
                viewTypes[i++] = SECTIONS_VIEW_TYPE
            }
            // noPostsIndex is cleared here, and the no-posts check below can set it again.
            if (hasQuickPolls) {
                noPostsIndex = null
                pollIndex = i
                viewTypes[i++] = CATEGORY_SCROLL_VIEW_TYPE
            }
            // While loading, the progress row takes the place of the no-posts row, and
            // getItemCount hides any posts.
            if (isLoading) {
                loadingIndex = i
                viewTypes[i++] = FOOTER_VIEW_TYPE
            } else if (posts.isEmpty()) {
                noPostsIndex = i
                viewTypes[i++] = TITLE_VIEW_TYPE
            }
            // Example: with categories and a plain submitter, with no card, sections or polls, not
            // loading and no posts, the array holds the category header or scroll type,
            // POST_ACTION_VIEW_TYPE and TITLE_VIEW_TYPE, and 3 is returned.
            itemViewTypes = viewTypes.copyOf(i)
            return i
        }

    private val hasCategoryCard: Boolean
        get() = showCategoryCard

    val canModerate: Boolean
        get() {
            // True only once privileges are loaded and the user can publish or has the
            // content-management privilege.
            var canModerate = false
            if (privilegesLoaded) {
                val user = CurrentUser.getInstance()
                val privileges = user.privileges
                val canManageContent = privileges.component9()
                val canPublish = user.canPublish()
                canModerate = canPublish || canManageContent
            }
            return canModerate
        }

    val canPost: Boolean
        get() {
            var canPost = false
            if (privilegesLoaded) {
                val user = CurrentUser.getInstance()
                val privileges = user.privileges
                val canSubmitContent = privileges.component1()
                val canManageContent = privileges.component9()
                canPost = canSubmitContent && !user.canPublish() && !canManageContent
            }
            return canPost
        }

    val hasQuickPolls: Boolean
        get() = quickPolls != null && quickPolls!!.isNotEmpty()

    val hasSections: Boolean
        get() = sections != null && sections!!.isNotEmpty()

    val hasCategories: Boolean
        get() = categories.isNotEmpty()

    /**
     * headerCount is recomputed on each call. With three header rows, position 5 returns posts[2].
     */
    fun getPost(position: Int): DsApiPost {
        return posts[position - headerCount]
    }

    /**
     * Replaces the post with the same postId and rebinds its row with the payload, which
     * onBindViewHolder hands to bindTag. A null post, or one whose id is not in the list, is
     * ignored.
     */
    fun updatePost(post: DsApiPost?, payload: String?) {
        if (post == null) return
        val postIndex = indexOfPost(post)
        if (postIndex >= 0) {
            posts[postIndex] = post
            notifyItemChanged(postIndex + headerCount, payload)
        }
    }

    fun releaseOwner() {
        // The field keeps its value after the observer is unregistered.
        postObserver?.let { DataCache.unregisterPostObserver(it) }
    }

    fun notifyCategoryCardChanged() {
        // The index comes from the last layout pass. Nothing is notified if the category card row has
        // never been laid out.
        categoryCardIndex?.let { notifyItemChanged(it) }
    }

    fun setCategory(category: DsApiCategory?) {
        this.category = category
    }

    fun setShowCategoryCard(showCategoryCard: Boolean) {
        this.showCategoryCard = showCategoryCard
    }

    fun setPrivilegesLoaded(privilegesLoaded: Boolean) {
        this.privilegesLoaded = privilegesLoaded
    }

    fun setPostViewType(postViewType: Int) {
        this.postViewType = postViewType
    }

    /**
     * Clears categories and sections through their setters, which store empty collections, resets
     * some header positions and then redraws every row.
     */
    fun clearAll() {
        scrollOffset = 0
        headerIndex = null
        createBarIndex = null
        sectionsIndex = null
        pollIndex = null
        setCategories(emptyList())
        posts = mutableListOf()
        setSections(null)
        category = null
        quickPolls = null
        notifyDataSetChanged()
    }

    /**
     * Reading headerCount here also refreshes itemViewTypes, which getItemViewType then relies on.
     * While loading or with no posts, the loading or no-posts row stands in for the posts.
     */
    override fun getItemCount(): Int {
        return if (isLoading || posts.isEmpty()) {
            headerCount
        } else headerCount + posts.size
    }

    /**
     * Post rows use the hash of postId, or 0 when it is null; header rows use their view type.
     */
    override fun getItemId(position: Int): Long {
        val itemId: Int
        if (position >= headerCount) {
            val post = getPost(position)
            itemId = post.postId?.hashCode() ?: 0
        } else {
            itemId = itemViewTypes[position]
        }
        return itemId.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every row past the header rows uses postViewType. It has to match one of the post view
        // types, or onCreateViewHolder throws.
        return if (position < itemViewTypes.size) itemViewTypes[position] else postViewType
    }

    /**
     * A single FeedItemListener fills every callback slot, including the scroll-end listener.
     * Passing null sets each of the fields here to null.
     */
    fun bindListeners(listener: FeedItemListener?) {
        postListener = listener
        clickListener = listener
        postObserver = listener
        subscribeListener = listener
        playbackListener = listener
        shareListener = listener
        setScrollEndListener(listener)
        pollOptionGroupListener = listener
        documentsListener = listener
        footerClickListener = listener
        tabSelectionListener = listener
        carouselListener = listener
        quickPollListener = listener
        quickLinkListener = listener
        postActionListener = listener
        exoPlayerListener = listener
        shareClickListener = listener
        discussionHeaderListener = listener
    }

    /**
     * A null or empty map is stored as an empty map, so hasSections is false afterwards. No rows
     * are notified.
     */
    fun setSections(sections: Map<String, CustomPageSection>?) {
        this.sections = if (sections == null || sections.isEmpty()) emptyMap() else sections
        resetEndPosition()
    }

    fun appendPosts(list: List<DsApiPost>) {
        // The start position is read before addAll, so the inserted range begins right after the
        // rows that existed already. While the list was empty the last of them is the no-posts
        // row, which the posts replace.
        var startPosition = itemCount
        // Example: not loading, with a create bar and the no-posts row, itemCount is 2. Appending
        // 5 posts removes position 1 and inserts 5 rows starting at position 1.
        val replacesNoPostsRow = !isLoading && posts.isEmpty() && list.isNotEmpty()
        posts.addAll(list)
        if (replacesNoPostsRow) notifyItemRemoved(--startPosition)
        notifyItemRangeInserted(startPosition, list.size)
    }

    /**
     * Swaps the list contents in place without notifying any rows, so the caller has to refresh
     * them.
     */
    fun replacePosts(list: List<DsApiPost>) {
        resetEndPosition()
        posts.clear()
        posts.addAll(list)
    }

    /**
     * A null or empty list becomes emptyList, which drops the category header row at the next
     * layout. No rows are notified.
     */
    fun setCategories(categories: List<DsApiCategory>?) {
        this.categories =
                if (categories == null || categories.isEmpty()) emptyList() else categories
        resetEndPosition()
    }

    override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            i: Int,
            payloads: MutableList<Any?>
    ) {
        super.onBindViewHolder(viewHolder, i, payloads)
        when (viewHolder) {
            is BasePostViewHolder -> {
                val post = getPost(i) ?: return
                val payload = firstPayload(payloads)
                // bindTag is tried first with the payload string, and a full bindPost runs only
                // when it returns false.
                if (!viewHolder.bindTag(post, payload)) {
                    viewHolder.bindPost(post)
                }
            }
            is CategoryViewHolder -> {
                // When no category is set, the card binds an empty CategoryModel.
                val item = category?.toCategoryItem(spanCount) ?: CategoryModel()
                viewHolder.bind(item)
            }
            is TitleViewHolder -> {
                viewHolder.bindItem()
            }
            is ProgressViewHolder -> {
                viewHolder.bindProgress()
            }
            is CategoryScrollHolder -> {
                viewHolder.bindCategories()
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // The three post view types share the item_feed layout and differ only in their holder
        // class; any type not listed here throws.
        when (i) {
            POST_VIEW_TYPE -> {
                val binding = DataBindingUtil.inflate<FeedItemBinding>(inflater, R.layout.item_feed, viewGroup, false)
                return PostViewHolder(this, binding)
            }
            SOCIAL_POST_VIEW_TYPE -> {
                val binding = DataBindingUtil.inflate<FeedItemBinding>(inflater, R.layout.item_feed, viewGroup, false)
                return SocialPostViewHolder(this, binding)
            }
            ACTION_POST_VIEW_TYPE -> {
                val binding = DataBindingUtil.inflate<FeedItemBinding>(inflater, R.layout.item_feed, viewGroup, false)
                return ActionPostViewHolder(this, binding)
            }
            SECTIONS_VIEW_TYPE -> {
                val binding = CustomPageViewBinding.inflate(inflater, viewGroup, false)
                return CustomPageViewHolder(this, binding)
            }
            CATEGORY_HEADER -> {
                val binding = QuickLinkViewBinding.inflate(inflater, viewGroup, false)
                return LinkViewHolder(this, binding)
            }
            TITLE_VIEW_TYPE -> {
                val binding = DataBindingUtil.inflate<ActionRowBinding>(inflater, R.layout.item_feed_no_posts, viewGroup, false)
                return TitleViewHolder(this, binding)
            }
            POST_ACTION_VIEW_TYPE -> {
                val binding = SubmitPostBarBinding.inflate(inflater, viewGroup, false)
                return CreatePostViewHolder(this, binding)
            }
            CREATE_CONTENT_VIEW_TYPE -> {
                val binding = ViewCreateContentBarBinding.inflate(inflater, viewGroup, false)
                return CreateContentViewHolder(this, binding)
            }
            CATEGORY_VIEW_TYPE -> {
                val binding = CategoryCardBinding.inflate(inflater, viewGroup, false)
                return CategoryViewHolder(this, binding)
            }
            FOOTER_VIEW_TYPE -> {
                val binding = ProgressItemBinding.inflate(
                        LayoutInflater.from(context),
                        viewGroup,
                        false
                )
                return ProgressViewHolder(this, binding)
            }
            CATEGORY_SCROLL_VIEW_TYPE -> {
                // The category scroll row is built in code instead of being inflated from a
                // layout.
                val categoryScrollBar = CategoryScrollBar(context, null, 0, 0)
                return CategoryScrollHolder(this, categoryScrollBar)
            }
        }
        throw IllegalArgumentException("Unknown view type: $i")
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        // Only post holders get cleanup when they are recycled.
        if (viewHolder is BasePostViewHolder) {
            viewHolder.recycle()
        }
    }

    fun setSearchText(searchText: String?, searchActive: Boolean) {
        this.searchText = searchText
        this.searchActive = searchActive
        // The no-posts row is refreshed only while the list is empty and its position has been
        // recorded.
        noPostsIndex?.also { if (posts.isEmpty()) notifyItemChanged(it) }
    }

    // Returns true when either the loading state or the filter text changed.
    fun updateFilter(filterText: String?, isLoading: Boolean): Boolean {
        var loadingChanged = false
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading
            loadingChanged = true
        }
        // A filter change returns true even when loading is unchanged, and the loading state is
        // stored first either way. Example: the same filter with loading going from false to true
        // stores the new state and returns true. Neither change notifies any rows.
        if (this.filterText != filterText) {
            this.filterText = filterText
            return true
        }
        return loadingChanged
    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder. Each header type appears at
     * most once per layout, except CATEGORY_SCROLL_VIEW_TYPE, which both the category tabs and the
     * quick polls row use.
     */
    companion object {
        private const val POST_VIEW_TYPE = 0
        private const val SOCIAL_POST_VIEW_TYPE = 1
        private const val ACTION_POST_VIEW_TYPE = 3
        private const val CATEGORY_HEADER = 4
        private const val SECTIONS_VIEW_TYPE = 5
        private const val TITLE_VIEW_TYPE = 6
        private const val POST_ACTION_VIEW_TYPE = 7
        private const val CREATE_CONTENT_VIEW_TYPE = 8
        private const val CATEGORY_VIEW_TYPE = 9
        private const val CATEGORY_SCROLL_VIEW_TYPE = 10
        private const val FOOTER_VIEW_TYPE = 11
    }
}
