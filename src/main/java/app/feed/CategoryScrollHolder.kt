/*
 * Puts a category tab bar inside the feed list and ties it to the feed adapter. The constructor
 * installs a TabBarAdapter in the scroll bar, forwards tab selection to the adapter's
 * tabSelectionListener and sends "view all" clicks to its footer listener. bindCategories then
 * fills the tabs from the adapter's categories and selects the tab at its scrollOffset.
 */
package app.feed

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.feed.FeedAdapter
import com.garlevio.dscore.ui.components.TabModel
import com.garlevio.feed.ui.CategoryScrollBar
import com.garlevio.feed.ui.TabBarAdapter

class CategoryScrollHolder(
    private val feedPostAdapter: FeedAdapter,
    private val categoryScrollBar: CategoryScrollBar,
    color:Int = VoiceStormApp.instance.getThemeColor() ?: Color.BLUE
) :  RecyclerView.ViewHolder(categoryScrollBar)  {
    private var tabBarAdapter = TabBarAdapter()
    fun getFeedAdapter() : FeedAdapter {
        return feedPostAdapter;
    }

    init {
        tabBarAdapter.setIndicatorColor(color)
        categoryScrollBar.horizontalScrollTabBar.tabBarAdapter = tabBarAdapter

        // listen for changes from the tabbar adapter
        feedPostAdapter.tabSelectionListener?.let { tabBarAdapter.addListener(it) }

        // when the user clicks "view all" send it to the feed adapter
        categoryScrollBar.onClickViewAll = {
            getFeedAdapter().footerClickListener?.onClick(categoryScrollBar.viewAllText)
        }
    }

    fun bindCategories() {
        val categories = feedPostAdapter.categories;
        categories?.let {
            // A category without a name gets an empty title, and the category object is kept as
            // the tab's tag so selection can map back to it.
            tabBarAdapter.setTabs(it.map { category -> TabModel(category.name ?: "", tag = category) })
        }
        // selectTab runs even when categories is null.
        tabBarAdapter.selectTab(feedPostAdapter.scrollOffset)
    }
}
