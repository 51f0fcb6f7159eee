/*
 * A vertical section built from three parts: a header row with a bold title on the start side and
 * a "view all" label on the end side, a horizontally scrolling tab bar, and a 1dp grey line at the
 * bottom. A tap on the view-all label is forwarded to the onClickViewAll callback. The tab bar is
 * public so that callers can attach a TabBarAdapter, and resetScroll delegates to it to clear the
 * selection and jump back to the first tab. Only inside the layout editor does the constructor
 * fill the bar with sample tabs.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.garlevio.dscore.ui.components.DsTextView
import com.garlevio.dscore.ui.components.TabModel
import app.ui.dpToPx
import com.intel.sharehub.R

class CategoryScrollBar : LinearLayout {
    private val headerLayout: FrameLayout
    val horizontalScrollTabBar: HorizontalScrollTabBar
    /**
     * It is called on every tap of the view-all label; while it is null, taps do nothing.
     */
    var onClickViewAll: (()->Unit)? = null
    var viewAllText: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int = 0): super(context, attrs, defStyleAttr, defStyleRes) {
        headerLayout = FrameLayout(context).apply {
            val headerTextView = DsTextView(context).apply {
                text = context.getString(R.string.category_scroll_header)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setTextAppearance(R.style.FeedUi_HeaderText)
                // The color and bold typeface are set after setTextAppearance, so they override
                // whatever the style defines for these two attributes.
                setTextColor(Color.parseColor("#1A1A1A"))
                setTypeface(null, Typeface.BOLD)
            }
            viewAllText = DsTextView(context).apply {
                id = R.id.view_all_text
                text = context.getString(R.string.view_all)
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                setTextAppearance(R.style.FeedUi_ViewAllText)
                setTextColor(Color.parseColor("#1A1A1A"))
                setOnClickListener {
                    onViewAllClicked(it)
                }
            }
            // The relative padding is 16dp at the start, 24dp at the end and 8.5dp above and
            // below, measured from the layout direction rather than left and right.
            setPaddingRelative(
                context.dpToPx(16f),
                context.dpToPx(8.5f),
                context.dpToPx(24f),
                context.dpToPx(8.5f),
            )
            // Both labels are added with the frame's default layout params, so their positions
            // come from each label's own text gravity: the title at the start and the view-all
            // label at the end.
            addView(headerTextView)
            addView(viewAllText)
        }
        horizontalScrollTabBar = HorizontalScrollTabBar(context)
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(headerLayout)
        addView(horizontalScrollTabBar)
        val lineView = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, context.dpToPx(1f))
            setBackgroundColor(Color.parseColor("#E6E6E6"))
        }
        addView(lineView)

        // It runs last because it needs horizontalScrollTabBar to exist.
        populatePreviewTabs()
    }

    private fun onViewAllClicked(view: View?) {
        onClickViewAll?.invoke()
    }

    private fun populatePreviewTabs() {
        // isInEditMode is true only in a layout editor preview. At runtime the method returns at
        // once and leaves the adapter to the caller.
        if (!isInEditMode) {
            return
        }
        horizontalScrollTabBar.tabBarAdapter = TabBarAdapter().apply {
            setTabs(
                listOf(
                    TabModel(
                        title = "Tab"
                    ),
                    TabModel(
                        title = "TabWithBadgeOn",
                        showBadge = true
                    ),
                    TabModel(
                        title = "Tab2WithMediumTitle",
                    ),
                    TabModel(
                        title = "Tab3WithTheLongestTitlePossible",
                    ),
                )
            )
        }
    }

    /**
     * The clearing is done by HorizontalScrollTabBar, which clears the adapter's selection and
     * scrolls to item 0 without animation.
     */
    fun resetScroll() {
        horizontalScrollTabBar.resetSelection()
    }
}
