/*
 * A RecyclerView adapter that turns a list of TabModel into Tab views and tracks a single selected
 * position. A click on a view holder calls selectTab with that holder's position. selectTab flips
 * the isSelected and showBadge flags on the models, asks RecyclerView to rebind the affected rows,
 * and reports a reselect, an unselect or a select to every listener. bindTab reapplies the
 * selection from selectedPosition whenever a row is bound. Listeners are kept in a plain list that
 * accepts duplicates.
 */
package com.garlevio.feed.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dscore.ui.components.Tab
import com.garlevio.dscore.ui.components.TabModel

class TabBarAdapter: RecyclerView.Adapter<TabBarAdapter.TabViewHolder>() {
    interface TabSelectionListener {
        fun onTabSelected(tab: TabModel)
        fun onTabReselected(tab: TabModel)
        fun onTabUnselected(tab: TabModel)
    }

    private var tabs: List<TabModel> = listOf()
    /**
     * It changes only inside selectTab, and only after listeners have been notified, so listeners
     * still see the previous position here.
     */
    var selectedPosition: Int? = null
        private set
    private var indicatorColor = Color.BLUE
    private val listeners = mutableListOf<TabSelectionListener>()

    private fun itemAt(position: Int?): TabModel? {
        // The range check is false for null and for any position outside the list, so the !! only
        // runs on a valid index. With 3 tabs, positions 0 to 2 return a model, while -1, 3 or null
        // return null.
        return if (position in 0..< tabs.size) tabs[position!!] else null
    }

    fun addListener(listener: TabSelectionListener) {
        listeners.add(listener)
    }

    fun hasListener(listener: TabSelectionListener): Boolean {
        return listeners.contains(listener)
    }

    fun removeListener(listener: TabSelectionListener) {
        listeners.remove(listener)
    }

    fun selectTab(position: Int?) {
        if (position == null) {
            // Clearing resets the old model's flag and rebinds its row, but it sends no listener
            // callbacks.
            itemAt(selectedPosition)?.isSelected = false
            selectedPosition?.let { notifyItemChanged(it) }
            selectedPosition = null
        } else {
            if (position >= itemCount) {
                return
            }
            val newTab = itemAt(position) ?: return
            val selectedTab = itemAt(selectedPosition)
            // Sameness follows TabModel's equals. A match only tells listeners about a reselect
            // and leaves the state untouched.
            if (selectedTab == newTab) {
                // Iterating over a copy lets a listener add or remove listeners during the
                // callback without breaking the loop.
                listeners.toList().forEach { it.onTabReselected(newTab) }
            } else {
                val currentPosition = selectedPosition
                if (currentPosition != null) {
                    selectedTab?.isSelected = false
                    notifyItemChanged(currentPosition)
                }
                val newPosition = tabs.indexOf(newTab)
                newTab.isSelected = true
                // Selecting a tab also clears its badge for good; unselecting does not bring the
                // badge back.
                newTab.showBadge = false
                notifyItemChanged(newPosition)
                // Each listener gets onTabUnselected for the old tab and then onTabSelected for
                // the new one before the next listener is called.
                listeners.toList().forEach {
                    if (selectedTab != null) {
                        it.onTabUnselected(selectedTab)
                    }
                    it.onTabSelected(newTab)
                }
                selectedPosition = newPosition
            }
        }
    }

    fun setTabs(value: List<TabModel>) {
        tabs = value
        // Every row is rebound, and selectedPosition is kept, so the same index stays selected in
        // the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    private fun bindTab(holder: TabViewHolder, position: Int) {
        val tab = itemAt(position) ?: return
        tab.adapterPosition = position
        // Only the selected row is forced on here. Other rows rely on selectTab having already
        // cleared the model's isSelected flag.
        if (selectedPosition == position) {
            tab.isSelected = true
            tab.showBadge = false
        }
        holder.bind(tab)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        return TabViewHolder(Tab(parent.context).apply {
            maxCharCount = 23
            setEllipsize(TextUtils.TruncateAt.END)
            color = indicatorColor
        })
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        bindTab(holder, position)
    }

    inner class TabViewHolder(private val tabView: Tab): RecyclerView.ViewHolder(tabView), View.OnClickListener {
        fun bind(tabModel: TabModel) {
            tabView.bindModel(tabModel)
            // The holder is set as the click listener on each bind, so a click always acts on the
            // holder's current position.
            tabView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // absoluteAdapterPosition can be -1 while the layout changes. selectTab then gets null
            // from itemAt and returns without doing anything.
            selectTab(absoluteAdapterPosition)
        }
    }

    fun clearSelection() {
        selectTab(null)
    }

    /**
     * The color is read only in onCreateViewHolder, so only tabs created after this call get the
     * new color.
     */
    fun setIndicatorColor(color: Int) {
        indicatorColor = color
    }
}
