/*
 * Shows a broadcast's statistics as swipeable tabs, one fragment per tab, built from broadcast
 * details taken from DataCache or fetched when the cache has none. buildTabs fills the shared tabs
 * list, and TabPagerAdapter reads both its count and its fragments from that list, so the pager
 * stays empty until buildTabs runs. Each TabItem pairs a fragment with a custom title view that is
 * bolded while selected. Tab selection and page changes drive each other, so taps and swipes keep
 * the TabLayout and ViewPager in step.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.google.android.material.tabs.TabLayout;
import com.intel.sharehub.R;

import app.ui.BundleBuilder;
import app.ui.DataCache;
import widget.TextViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class ManagerBroadcastReportStatsActivity extends HelperActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds TabItem instances and is shared with the adapter; created in onCreate, filled only by
     * buildTabs.
     */
    List tabs;
    TabItem recipientsTab;
    TabItem viewedTab;
    TabItem acknowledgedTab;
    TabItem viewedPostTab;
    TabItem sharedPostTab;

    ManagerBroadcastReportStatsActivity.TabPagerAdapter pagerAdapter;
    private DsApiBroadcastDetails details;
    private long broadcastId;

    private class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The adapter holds no list of its own. Its count is 0 until buildTabs fills tabs and
         * calls notifyDataSetChanged.
         */
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ((TabItem) tabs.get(position)).fragment;
        }
    }

    /**
     * Bold is applied through the paint's fake-bold flag, so selection changes the weight without
     * swapping the typeface.
     */
    private class TabItem {
        Fragment fragment;
        TextView tabView;

        TabItem(Fragment fragment, String title) {
            this.fragment = fragment;
            this.tabView = new TextViewBuilder(asContext())
                    .text(title).padding(16)
                    .build();
            this.tabView.setGravity(Gravity.CENTER);
            this.tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_text_size));
            this.tabView.setTextColor(Color.BLACK);
        }

        void setSelected(boolean selected) {
            this.tabView.getPaint().setFakeBoldText(selected);
        }
    }

    /**
     * Recipients and Viewed are always added. Acknowledged is added only when read confirmation
     * was requested, and one post tab is added for the first post: Shared when it is sharable,
     * otherwise Viewed Post. Each fragment receives the intent extras, and all but Recipients also
     * receive recipients.total.
     */
    private void buildTabs() {
        recipientsTab = new TabItem(com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.RecipientsTabFragment.newInstance(getIntent().getExtras()), getString(R.string.manager_broadcast_report_recipients));
        this.tabs.add(recipientsTab);
        viewedTab = new TabItem(com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.ViewedTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_viewed));
        this.tabs.add(viewedTab);
        if (details != null && details.readConfirmationRequested) {
            acknowledgedTab = new TabItem(com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.AcknowledgedTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_acknowledged));
            this.tabs.add(acknowledgedTab);
        }
        if (details.posts != null && !details.posts.isEmpty() ) {
            if (details.posts.get(0).sharable) {
                sharedPostTab = new TabItem(com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.SharedPostTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_shared_post));
                this.tabs.add(sharedPostTab);
            } else {
                viewedPostTab = new TabItem(com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.ViewedPostTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.manager_broadcast_report_viewed_post));
                this.tabs.add(viewedPostTab);
            }
        }
        for (int i = 0; i < this.tabs.size(); i++) {
            // Child 0 of the TabLayout is its tab strip, so child i of that strip is the view of
            // the tab just added, which receives the tab background.
            tabLayout.addTab(tabLayout.newTab().setCustomView(((TabItem) this.tabs.get(i)).tabView));
            ((ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i)).setBackground(ContextCompat.getDrawable(asContext(), R.drawable.bg_tab_discussion));
        }
        // The pager is told about the new count only after the list is complete.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setVisibility(View.VISIBLE);
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not reach onTabSelected. That is why the first tab is bolded by hand
        // below.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicatorColor(VoiceStormApp.instance.getThemeColor());
        ((TabItem) this.tabs.get(0)).setSelected(true);
    }

    /**
     * On success the result is cached and read back before building the tabs. On failure the error
     * goes to handleApiErrors with a callback that re-runs fetchDetails.
     */
    @CallbackKeep
    private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            DataCache.cacheBroadcastDetails(response.result);
            details = DataCache.getBroadcastDetails(broadcastId);
            buildTabs();
        } else {
            handleApiErrors(false, "", createCallback("fetchDetails"), response.error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session has expired and the activity restarts, none of the views or the pager
        // are set up.
        if (!getLifecycleManager().restartIfSessionExpired()) {
            setOverlayVisibility(View.VISIBLE);
            this.tabs = new ArrayList();
            this.tabLayout = getTabLayout();
            tabLayout.setBackgroundColor(ContextCompat.getColor(asContext(), R.color.white));
            viewPager = new ViewPager(asContext());
            // The ViewPager gets a fixed id because FragmentPagerAdapter uses the container id to
            // tag and find its fragments.
            viewPager.setId(R.id.navigation_activity_viewpager);
            getBinding().contentContainer.addView(viewPager);
            pagerAdapter = new ManagerBroadcastReportStatsActivity.TabPagerAdapter(getSupportFragmentManager());
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(pagerAdapter);
            broadcastId = getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0L);
            details = DataCache.getBroadcastDetails(broadcastId);
            // Cached details build the tabs at once; otherwise they are built when the fetch
            // callback arrives.
            if (details != null) {
                buildTabs();
                return;
            } else {
                fetchDetails();
                return;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation relaunches the report screen for the same broadcast id instead of
                // relying on the back stack.
                Bundle bundle = BundleBuilder.create()
                        .putLong("com.garlevio.android.voicestorm.BroadcastId", getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0L)).getBundle();
                ActivityNavigator.launchWithBundle(ManagerBroadcastReportStatsActivity.this, ActivityNavigator.Destination.ManagerBroadcastReport, bundle);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab re-runs selection, so the pager returns to that page.
        onTabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ((TabItem) this.tabs.get(tab.getPosition())).setSelected(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab moves the pager, and onPageSelected selects the tab for the current
        // page, so a swipe and a tap end in the same state without looping.
        viewPager.setCurrentItem(tab.getPosition());
        ((TabItem) this.tabs.get(tab.getPosition())).setSelected(true);
    }

    @CallbackKeep
    private void fetchDetails() {
        BroadcastComposeTaskFragment.obtain(getSupportFragmentManager()).loadManagerBroadcast(broadcastId, createCallback("onBroadcastDetails"));
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_manager_broadcast_analytics;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
