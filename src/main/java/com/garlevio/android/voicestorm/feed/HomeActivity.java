/*
 * Keeps the toolbar search state for the feed screen and starts searches for it. A fragment wires
 * the search menu item through initSearchView and supplies a SearchListener. Typing updates
 * queryText, submitting only drops focus, and an ACTION_SEARCH intent arriving in onNewIntent
 * starts the search on the listener. queryText survives recreation through the saved-state bundle
 * and reopens the search view with the old text, while collapsing the view clears it. onCreate
 * stops early when the session restarts; otherwise it first handles notification permission and
 * the notifications summary.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import app.analytics.AnalyticsDispatcher;
import app.ui.SearchViewBinder;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.analytics.PerformanceExistingUserAutoLogin;
import com.intel.sharehub.R;

public class HomeActivity extends NavigationActivity implements SearchView.OnQueryTextListener,
    MenuItem.OnActionExpandListener {
  private static final String SAVE_SEARCH_VIEW_TEXT = "SAVE_SEARCH_VIEW_TEXT";

  public interface SearchListener {
    void onSearchStart(String query);
    void onSearchCollapsed();
  }

  @Override
  protected int getTitleResId() {
    return R.string.app_name;
  }

  /**
   * Returns null for any activity other than HomeActivity, and also while no text is held.
   */
  public static String getQueryText(HelperActivity activity) {
    String query = null;

    if (activity instanceof HomeActivity) {
      query = ((HomeActivity)activity).queryText;
    }

    return query;
  }

  /**
   * Null unless the action is ACTION_SEARCH; the query itself comes from the SearchManager.QUERY
   * extra.
   */
  public static String getSearchQuery(Intent intent) {
    String query = null;

    if (isSearchIntent(intent)) {
      query = intent.getStringExtra(SearchManager.QUERY);
    }

    return query;
  }

  public static boolean isSearchIntent(Intent intent) {
    return Intent.ACTION_SEARCH.equals(intent.getAction());
  }

  private SearchView searchView;
  private MenuItem searchMenuItem;
  private SearchListener listener;
  private String queryText;

  /**
   * Must run after onCreate so that a restored queryText is already known; when that text is
   * non-empty the action view is expanded and refilled before the binder is attached.
   */
  public SearchView initSearchView(MenuItem searchMenuItem, SearchListener listener) {
    this.listener = listener;
    this.searchMenuItem = searchMenuItem;
    if (!TextUtils.isEmpty(queryText)) {
      // Expanding comes before setQuery so the action view is open when the text is restored; the
      // false argument fills the field without submitting it.
      MenuItemCompat.expandActionView(this.searchMenuItem);
      ((SearchView) MenuItemCompat.getActionView(this.searchMenuItem)).setQuery(queryText, false);
    }

    searchView = new SearchViewBinder(this).bindSearchView(searchMenuItem, this, this);

    return searchView;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the lifecycle manager reports a restart, the rest of setup, including the search text
    // restore, is skipped.
    if (getLifecycleManager().restartIfSessionExpired()) {
      return;
    }

    // Pushes are shown on the app's notification channel; on Android 13+ they need the member's
    // permission.
    com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService.ensureNotificationPermission(this,
        () -> androidx.core.app.ActivityCompat.requestPermissions(this,
            new String[]{"android.permission.POST_NOTIFICATIONS"}, 0));
    // Unread urgent broadcasts pop up over Home.
    com.garlevio.android.voicestorm.notification.NotificationTaskFragment.getUserNotificationsSummary(this, 0);

    // initSearchView later uses the restored text to reopen the search view.
    if (savedInstanceState != null) {
      //--restore search fields
      queryText = savedInstanceState.getString(SAVE_SEARCH_VIEW_TEXT);
    }

    refreshToolbarTint();
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    // Clearing here means a collapsed search is neither saved nor reopened after recreation.
    queryText = null;
    if (listener != null) {
      listener.onSearchCollapsed();
    }
    return true;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Every change is kept so onSaveInstanceState always stores the latest text.
    queryText = newText;
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false lets SearchView go on with its default submit handling after focus is
    // dropped.
    searchView.clearFocus();
    return false;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Search intents are handled only here and never reach the superclass; an empty query or a
    // missing listener drops them without effect.
    if (isSearchIntent(intent)) {
      String query = getSearchQuery(intent);

      if (!TextUtils.isEmpty(query)) {
        if (listener != null) {
          listener.onSearchStart(query);
        }
      }
    } else {
      super.onNewIntent(intent);
    }
  }

  @Override
  protected void onResume() {
    // The analytics state is reported on every resume, not only the first.
    super.onResume();

    // Set the Analytics Ui State
    AnalyticsDispatcher.INSTANCE.onStateChanged(new PerformanceExistingUserAutoLogin());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // A null is stored when the search was collapsed or never used, and restores as null.
    super.onSaveInstanceState(outState);

    //-- save search fields
    outState.putString(SAVE_SEARCH_VIEW_TEXT, queryText);
  }
}
