/*
 * Sets up the SearchView held in a menu item's action view: it keeps the item and view, applies
 * the host activity's styling, attaches the searchable configuration of the context's activity and
 * wires up the caller's listeners.
 */
package app.ui

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.garlevio.android.voicestorm.activity.HelperActivity

/**
 * Handles binding various views with the SearchView.
 */
class SearchViewBinder(private val context: Context) {
    private var searchMenuItem: MenuItem? = null
    /**
     * Set only by bindSearchView; reading it before that call throws.
     */
    private lateinit var searchView: SearchView

    /**
     * Initialize the SearchView from the action view of the given menu item.
     */
    fun bindSearchView(
        searchMenuItem: MenuItem,
        queryTextListener: SearchView.OnQueryTextListener,
        actionExpandListener: MenuItem.OnActionExpandListener
    ): SearchView {
        this.searchMenuItem = searchMenuItem

        searchView = searchMenuItem.actionView as SearchView
        // Shows the search field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false)
        (context as HelperActivity).styleSearchView(searchView, searchMenuItem)

        // associate searchable configuration with the SearchView
        val searchManager = context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The context is cast to HelperActivity and to Activity, so binding needs an activity
        // context that is a HelperActivity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo((context as Activity).componentName))

        searchMenuItem.setOnActionExpandListener(actionExpandListener)
        searchView.setOnQueryTextListener(queryTextListener)

        return searchView
    }
}
