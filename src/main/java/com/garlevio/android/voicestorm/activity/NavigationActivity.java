/*
 * Builds the home screen's tabs, each tagged with the class name of the fragment it shows, and
 * keeps the container in step with the selected tab. At start, the tab comes from the fragment
 * already restored in the container, else from the intent extra, else the feed. Selecting a tab
 * swaps in a new fragment of that class, unless the container already holds one, with the intent
 * extras as arguments. Other components can register tab listeners, and every tab event is passed
 * on to them.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.MobileHomeFragment;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.google.android.material.tabs.TabLayout;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.DataCache;

/**
 * The home screen's frame: the drawer, and tabs for the home page (when the community has one),
 * the feed, notifications and messages. Each tab shows its fragment in the container; the tab to
 * open is named by the fragment class in the extra BUNDLE_NAVIGATE_TO_FRAG.
 */
public abstract class NavigationActivity extends ProfileCommunityNavDrawerActivity implements TabLayout.OnTabSelectedListener {

    private static final String EXTRA_NAVIGATE_TO_FRAG = "BUNDLE_NAVIGATE_TO_FRAG";

    /**
     * One navigation entry as item_nav_menu_view shows it: icon, its tint and description, and a
     * title (hidden when empty).
     */
    public static class NavigationListener {
        public final ObservableField<Integer> iconTint = new ObservableField<>();
        public final ObservableField<String> title = new ObservableField<>();
        public Drawable icon;
        public CharSequence contentDescription;
    }

    private final List<TabLayout.OnTabSelectedListener> tabSelectedListeners = new ArrayList<>();
    private TabLayout tabLayout;

    /**
     * Whether the tab shows the given fragment.
     */
    public static boolean isTabForFragment(@Nullable TabLayout.Tab tab, @NonNull Fragment fragment) {
        return tab != null && fragment.getClass().getName().equals(tab.getTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session has expired the activity restarts, so no tabs are built.
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }
        setOverlayVisibility(View.VISIBLE);
        tabLayout = getTabLayout();
        // Tabs are added unselected, so no fragment is created until selectTab runs after the
        // listener is registered.
        if (DataCache.hasHomeTab()) {
            addTab(R.string.nav_tab_home, MobileHomeFragment.class);
        }
        addTab(R.string.nav_tab_feed, FeedFragment.class);
        addTab(R.string.nav_tab_notifications, NotificationFragment.class);
        addTab(R.string.nav_tab_messages, ConversationSummaryListFragment.class);
        tabLayout.addOnTabSelectedListener(this);

        // After recreation the container still holds the last fragment, so its tab is chosen ahead
        // of the intent's extra; this keeps the user on the same tab when the screen is rebuilt.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        String restored = current != null ? current.getClass().getName() : null;
        selectTab(restored != null ? restored : getIntent().getStringExtra(EXTRA_NAVIGATE_TO_FRAG));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String target = intent.getStringExtra(EXTRA_NAVIGATE_TO_FRAG);
        if (target != null && tabLayout != null) {
            // The new intent is stored because onTabSelected takes the new fragment's arguments
            // from getIntent().
            setIntent(intent);
            selectTab(target);
        }
    }

    private void addTab(int titleResId, Class<? extends Fragment> fragmentClass) {
        tabLayout.addTab(tabLayout.newTab().setText(titleResId).setTag(fragmentClass.getName()), false);
    }

    /**
     * Selects the tab of the named fragment, or the feed for any other name.
     */
    private void selectTab(@Nullable String fragmentName) {
        TabLayout.Tab target = findTab(fragmentName);
        if (target == null) {
            // The feed tab is always added, so this fallback always finds a tab.
            target = findTab(FeedFragment.class.getName());
        }
        // Selecting a tab that is already selected makes TabLayout report a reselect instead of a
        // select. Calling onTabSelected directly still loads the fragment and notifies the
        // listeners, as on the first run where the first tab added is already selected.
        if (target.isSelected()) {
            onTabSelected(target);
        } else {
            target.select();
        }
    }

    @Nullable
    private TabLayout.Tab findTab(@Nullable String fragmentName) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A null name never matches, since the tag is the string it is compared against.
            if (tab.getTag().equals(fragmentName)) {
                return tab;
            }
        }
        return null;
    }

    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        // A listener added twice is kept once, so it gets each event once.
        if (!tabSelectedListeners.contains(listener)) {
            tabSelectedListeners.add(listener);
        }
    }

    public void removeTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabSelectedListeners.remove(listener);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String name = (String) tab.getTag();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment is only replaced when the container holds a different class, so reselecting
        // the current tab keeps its state.
        if (current == null || !current.getClass().getName().equals(name)) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getExtras());
            // commitNow puts the fragment in place before the listeners below hear of the
            // selection.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, name)
                    .commitNow();
        }
        // The loop runs over a copy, so a listener may add or remove listeners while handling the
        // event.
        for (TabLayout.OnTabSelectedListener listener : new ArrayList<>(tabSelectedListeners)) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        for (TabLayout.OnTabSelectedListener listener : new ArrayList<>(tabSelectedListeners)) {
            listener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        for (TabLayout.OnTabSelectedListener listener : new ArrayList<>(tabSelectedListeners)) {
            listener.onTabReselected(tab);
        }
    }
}
