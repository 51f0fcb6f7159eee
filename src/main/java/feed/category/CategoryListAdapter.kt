/*
 * Shows subscribed and unsubscribed categories in one RecyclerView as up to four kinds of rows: a
 * title header, name rows for subscribed items, an "All" header, and card rows for unsubscribed
 * items. getItemCount, getItemViewType, getSubscribedModel and getUnsubscribedModel each map a
 * flat position onto the two lists using the same layout. onCreateViewHolder turns a view type
 * into a holder, and onBindViewHolder feeds that holder its model. updateCategories replaces both
 * lists and lets DiffUtil, through CategoryDiffCallback, issue the change notifications, while
 * clicks on name and card rows go to categoryClickListener.
 */
package feed.category

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateMarginsRelative
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.ui.DensityUtils
import com.garlevio.feed.ui.CategoryCardHeaderView
import com.garlevio.feed.ui.CategoryCardView
import com.garlevio.feed.ui.CategoryNameHeaderView
import com.garlevio.feed.ui.CategoryNameView
import app.category.CategoryModel
import com.intel.sharehub.R

class CategoryListAdapter(
    private var subscribedCategories: List<CategoryModel>,
    private var unsubscribedCategories: List<CategoryModel>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by the name and card holders at click time, so replacing it also affects rows that
     * already exist.
     */
    var categoryClickListener: CategoryClickCallback? = null
    /**
     * Copied into each card view only when createCardHolder builds it; setting it later does not
     * reach cards that already exist.
     */
    var subscribeListener: CategoryBinder? = null
    /**
     * Held between attach and detach so the explore view's click can reach the layout manager;
     * outside that span it is null and the click does nothing.
     */
    var recyclerView: RecyclerView? = null
        private set

    /**
     * Same rule as CategoryDiffCallback.countItems: each non-empty list contributes its size plus
     * one header row.
     */
    override fun getItemCount(): Int {
        var count = 0
        // Subscribed category header and list
        if (subscribedCategories.isNotEmpty()) {
            count += subscribedCategories.size + 1
        }
        // Unsubscribed category header and list
        if (unsubscribedCategories.isNotEmpty()) {
            // There is only one item for the "All Categories" header
            count += unsubscribedCategories.size + 1
        }
        return count
    }

    /**
     * With 2 subscribed and 3 unsubscribed, position 0 is TITLE, 1-2 SUBSCRIBED, 3 ALL and 4-6
     * UNSUBSCRIBED. For position 4 the subscribed branch reduces it to 4 - 1 - 2 = 1, and the
     * unsubscribed branch reduces that to 0, which is below 3. An empty list skips its branch, so
     * its header is not counted either.
     */
    override fun getItemViewType(positionArg: Int): Int {
        var position = positionArg
        if (subscribedCategories.isEmpty().not()) {
            if (position == 0) {
                return VIEW_TYPE_TITLE
            }
            position--
            if (position < subscribedCategories.size) {
                return VIEW_TYPE_SUBSCRIBED
            }
            position -= subscribedCategories.size
        }
        if (unsubscribedCategories.isEmpty().not()) {
            if (position == 0) {
                return VIEW_TYPE_ALL
            }
            position--
            if (position < unsubscribedCategories.size) {
                return VIEW_TYPE_UNSUBSCRIBED
            }
            position -= unsubscribedCategories.size
        }
        // Only reached for positions past the counted rows; onCreateViewHolder gives them a blank
        // view.
        return VIEW_TYPE_EMPTY
    }

    /**
     * The holder keeps the card view for binding and clicks, but hands RecyclerView the wrapper as
     * its itemView.
     */
    fun createCardHolder(parent: ViewGroup): CategoryCardHolder {
        val cardView = CategoryCardView(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            categorySubscribeListener = subscribeListener
        }

        // The card view is wrapped in a FrameLayout that carries the margins and the background
        val container = FrameLayout(parent.context).apply {
            // 16dp converted to pixels for the current display density; there is no top margin, so
            // the gap between cards comes from each card's bottom margin.
            val margin = DensityUtils.dpToPx(context, 16F)
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            ).also { params ->
                params.updateMarginsRelative(
                    start = margin,
                    top = 0,
                    end = margin,
                    bottom = margin
                )
            }
            setBackgroundResource(R.drawable.category_card_background)
            addView(cardView)
        }

        return CategoryCardHolder(cardView, container)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Dispatches on the holder's class rather than on the view type, and each model getter
     * recomputes the list index from the adapter position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is CategoryNameHolder -> {
                val model = getSubscribedModel(position)
                holder.bind(model)
            }

            is CategoryCardHolder -> {
                val model = getUnsubscribedModel(position)
                holder.bind(model)
            }

            is CategoryNameHeaderHolder, is CategoryCardHeaderHolder -> { /** nothing to bind to these holders */ }

            else -> {
                Log.w(TAG, "onBindViewHolder: unknown ViewHolder class: $holder")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_TITLE -> {
                val headerView = CategoryNameHeaderView(parent.context)
                CategoryNameHeaderHolder(headerView)
            }

            VIEW_TYPE_SUBSCRIBED -> {
                val nameView = CategoryNameView(parent.context)
                CategoryNameHolder(nameView)
            }

            VIEW_TYPE_ALL -> {
                val headerView = CategoryCardHeaderView(parent.context)
                CategoryCardHeaderHolder(headerView)
            }

            VIEW_TYPE_UNSUBSCRIBED -> {
                createCardHolder(parent)
            }

            else -> {
                EmptyHolder(View(parent.context))
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Position 1 is the first subscribed item because the title header occupies 0; with 3 items,
     * position 3 gives index 2 and sets isLast. The flags are written onto the model object held
     * in the list before it is bound, and the method only fits positions that getItemViewType
     * reports as SUBSCRIBED.
     */
    fun getSubscribedModel(position: Int): CategoryModel {
        return if (subscribedCategories.isEmpty().not()) {
            var index = position - 1
            val model = this.subscribedCategories[index]
            model.apply {
                isFirst = (index < subscribedCategories.size && index == 0)
                isLast = (index == subscribedCategories.size - 1)
            }
        } else {
            CategoryModel()
        }
    }

    fun getUnsubscribedModel(position: Int): CategoryModel {

        // Subtract the header (1) and all subscribed categories
        val headerCount = if (subscribedCategories.isEmpty()) {
            0
        } else {
            1 + subscribedCategories.size
        }

        // With 3 subscribed items, the title and those items fill positions 0-3, so headerCount is
        // 4 and position 5 gives 5 - 4 - 1 = 0, the first unsubscribed item, once the "All" header
        // is also subtracted.
        var index = position - headerCount

        return if (unsubscribedCategories.isNotEmpty()) {
            index -= 1
            val model = this.unsubscribedCategories[index]
            model.apply {
                isFirst = (index < unsubscribedCategories.size && index == 0)
                isLast = (index == unsubscribedCategories.size - 1)
            }
        } else {
            CategoryModel()
        }
    }

    /**
     * The diff is computed synchronously on the calling thread against the lists still held. The
     * new lists are stored before dispatch so that any rebind triggered by the notifications reads
     * them.
     */
    fun updateCategories(
        subscribedCategories: List<CategoryModel>,
        unsubscribedCategories: List<CategoryModel>
    ) {
        val diffResult = DiffUtil.calculateDiff(
            CategoryDiffCallback(
                oldSubscribedCategories = this.subscribedCategories,
                oldUnsubscribedCategories = this.unsubscribedCategories,
                newSubscribedCategories = subscribedCategories,
                newUnsubscribedCategories = unsubscribedCategories
            )
        )

        // Update the state before dispatching update
        this.subscribedCategories = subscribedCategories
        this.unsubscribedCategories = unsubscribedCategories

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Backs VIEW_TYPE_EMPTY rows with a bare View.
     */
    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class CategoryCardHeaderHolder(itemView: CategoryCardHeaderView) :
        RecyclerView.ViewHolder(itemView)

    inner class CategoryNameHeaderHolder(
        categoryNameHeaderView: CategoryNameHeaderView
    ) : RecyclerView.ViewHolder(categoryNameHeaderView) {

        /**
         * Visibility and the click listener are decided once, when the holder is created, from the
         * unsubscribed list at that time; binding does not revisit them.
         */
        init {
            // The explore view is only visible if there are unsubscribed categories
            val showAllTopicsHeader = unsubscribedCategories.isNotEmpty()
            categoryNameHeaderView.exploreView.visibility =
                if (showAllTopicsHeader) View.VISIBLE else View.GONE

            if (showAllTopicsHeader) {
                categoryNameHeaderView.exploreView.setOnClickListener { _: View ->
                    val listAdapter = this@CategoryListAdapter
                    val recyclerView = listAdapter.recyclerView
                    val layoutManager = recyclerView?.layoutManager
                    if (layoutManager != null) {
                        val smoothScroller = object : LinearSmoothScroller(categoryNameHeaderView.context) {
                            // setting to -1 makes this snap to the top
                            override fun getVerticalSnapPreference(): Int {
                                return -1
                            }
                        }
                        val categoryCount = listAdapter.subscribedCategories.size

                        // Scroll to the header for unsubscribed categories
                        smoothScroller.targetPosition = 1 + categoryCount
                        layoutManager.startSmoothScroll(smoothScroller)
                    }
                }
            }
        }
    }

    inner class CategoryNameHolder(
        private val categoryNameView: CategoryNameView,
    ) :
        RecyclerView.ViewHolder(categoryNameView), View.OnClickListener {

        /**
         * Null until the first bind; clicks before that are ignored.
         */
        private var boundModel: CategoryModel? = null

        init {
            categoryNameView.setOnClickListener(this)
        }

        fun bind(model: CategoryModel) {
            boundModel = model
            categoryNameView.bind(model)
        }

        override fun onClick(view: View) {
            val model = this.boundModel ?: return
            // Reports the position at click time, which can differ from the position at bind time
            // after items move.
            categoryClickListener?.invoke(
                model,
                absoluteAdapterPosition,
                categoryNameView
            )
        }
    }

    inner class CategoryCardHolder(
        private val categoryCardView: CategoryCardView,
        container: ViewGroup,
    ) :
        RecyclerView.ViewHolder(container), View.OnClickListener {

        private var boundModel: CategoryModel? = null

        init {
            // The listener sits on the card view, while itemView is the wrapping container built
            // in createCardHolder.
            categoryCardView.setOnClickListener(this)
        }

        fun bind(model: CategoryModel) {
            boundModel = model
            categoryCardView.bind(model, absoluteAdapterPosition)
        }

        override fun onClick(view: View) {
            val model = this.boundModel ?: return
            categoryClickListener?.invoke(
                model,
                absoluteAdapterPosition,
                categoryCardView
            )
        }
    }

    companion object {

        private const val TAG = "CategoryListAdapter"

        /**
         * Private to this adapter; 0 is the fallback type for positions outside both sections.
         */
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_SUBSCRIBED = 2
        private const val VIEW_TYPE_ALL = 3
        private const val VIEW_TYPE_UNSUBSCRIBED = 4
        private const val VIEW_TYPE_EMPTY = 0
    }
}

/**
 * Receives the clicked row's model, its absolute adapter position and the tapped view: the name
 * view for subscribed rows and the card view for unsubscribed rows.
 */
typealias CategoryClickCallback = (
    boundModel: CategoryModel,
    position: Int,
    sourceView: View?
) -> Unit
