/*
 * Wraps a horizontal RecyclerView that shows the tabs of a TabBarAdapter, and registers itself as
 * that adapter's selection listener. When a tab is selected, it waits 500 ms and then scrolls to
 * the adapter's selected position with the slower SlowSmoothScroller. Three events keep the
 * listener registration in step: setting a new adapter moves it, attaching to a window re-adds it
 * if it is missing, and detaching removes it.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dscore.ui.components.Tab
import com.garlevio.dscore.ui.components.TabModel

class HorizontalScrollTabBar : FrameLayout, TabBarAdapter.TabSelectionListener {
    private val recyclerView: RecyclerView

    var tabBarAdapter: TabBarAdapter?
    get() {
        // The RecyclerView's adapter is the only backing state. An adapter of any other type reads
        // as null.
        return recyclerView.adapter as? TabBarAdapter
    }
    set(value) {
        // Registers this bar on every adapter assigned. A previously set adapter loses its
        // registration.
        tabBarAdapter?.removeListener(this)
        // The getter was read before this assignment, so the removal above targets the previous
        // adapter and not the new one.
        recyclerView.adapter = value
        value?.addListener(this)
    }

    val tabList: Sequence<Tab> get() {
        // Only the item views the RecyclerView currently has attached are listed, so tabs far
        // off-screen are absent. Each child is cast to Tab, the view type the adapter creates.
        return recyclerView.children.map { view -> view as Tab }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int = 0): super(context, attrs, defStyleAttr, defStyleRes) {
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        addView(recyclerView)
        // It must run after recyclerView is assigned, because the tabBarAdapter setter writes to
        // it.
        populatePreviewTabs()
    }

    private fun populatePreviewTabs() {
        if (!isInEditMode) {
            return
        }
        tabBarAdapter = TabBarAdapter().apply {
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

    private fun smoothScrollToSelected(tabAdapter: TabBarAdapter) {
        recyclerView.layoutManager?.let { layoutManager ->
            val smoothScroller = SlowSmoothScroller(context)
            // With no selection the target falls back to position 0.
            smoothScroller.targetPosition = tabAdapter.selectedPosition ?: 0
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    override fun onTabReselected(tab: TabModel) {
    }

    override fun onTabUnselected(tab: TabModel) {
    }

    /**
     * scrollToPosition jumps without animation, unlike the delayed smooth scroll used on
     * selection.
     */
    fun resetSelection() {
        tabBarAdapter?.clearSelection()
        recyclerView.scrollToPosition(0)
    }

    override fun onTabSelected(tab: TabModel) {
        // The adapter is captured now, so the delayed scroll uses it even if a different adapter
        // is set within the 500 ms.
        val tabAdapter = tabBarAdapter ?: return
        // selectTab notifies listeners before it updates selectedPosition, so reading it right
        // away would still give the old tab. After the delay, smoothScrollToSelected reads the new
        // value.
        postDelayed(
            {
                smoothScrollToSelected(tabAdapter)
            },
            500,
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The condition is true only when an adapter exists and lacks this listener. The adapter's
        // list accepts duplicates, so this check prevents double callbacks after detach and
        // re-attach.
        if (tabBarAdapter?.hasListener(this) == false) {
            tabBarAdapter?.addListener(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tabBarAdapter?.removeListener(this)
    }
}
