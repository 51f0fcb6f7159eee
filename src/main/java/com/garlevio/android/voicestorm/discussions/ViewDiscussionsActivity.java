/*
 * Shows a post's likes, comments and shares as swipeable tabs, each page a fragment built from
 * this activity's intent extras. The static launchers pack the post id, an optional tab class name
 * and a like flag into the launch bundle. onCreate takes the post from DataCache or loads it
 * through PostTaskFragment, and then builds the tabs. Tabs are built only for what the post
 * allows, and tabItems is the one list that both the TabLayout and the pager adapter index into,
 * so a tab's position, its page and its list index match. Once the tabs are built, the activity
 * observes the post in DataCache to refresh the count labels, and it stops observing in onDestroy.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.google.android.material.tabs.TabLayout;
import com.intel.sharehub.R;

import app.ui.BundleBuilder;
import app.ui.DataCache;
import app.ui.PostUtils;

import util.ErrorMessages;

import widget.TextViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class ViewDiscussionsActivity extends HelperActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, DataCache.PostObserver {
    /**
     * Read from the intent in onCreate and used both to look the post up in DataCache and to load
     * it when the cache misses.
     */
    String postId;
    /**
     * Null until the cache or the load yields it; later replaced by each post event that refreshes
     * a count label.
     */
    DsApiPost post;
    /**
     * Each one stays null when the post does not allow that kind of tab, which the default tab
     * choice and onPostEvent check before use.
     */
    TabItem likesTab, commentsTab, sharesTab;
    List<TabItem> tabItems;
    DiscussionsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    int selectedTabIndex;

    /**
     * A null post id launches nothing.
     */
    public static void open(Context context, String postId, String tab) {
        if (postId == null) {
            return;
        }
        launch(context, postId, tab, null);
    }

    /**
     * tab is a fragment class name, matched later in selectTabFromIntent; openLikeNumber may be
     * null and is stored as a Boolean object.
     */
    public static void launch(Context context, String postId, String tab, Boolean openLikeNumber) {
        Bundle bundle = BundleBuilder.create().
                putString("com.garlevio.android.voicestorm.PostId", postId).
                putString("BUNDLE_NAVIGATE_TO_FRAG", tab).
                putBooleanObject("com.garlevio.android.voicestorm.DoLikePost", openLikeNumber).
                getBundle();
        ActivityNavigator.launchWithBundle(context, ActivityNavigator.Destination.ViewDiscussions, bundle);
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, none of the setup below runs and every field stays unset.
        if (!getLifecycleManager().restartIfSessionExpired()) {
            overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);
            tabItems = new ArrayList<>(2);
            setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description);
            setOverlayVisibility(View.VISIBLE);
            tabLayout = getTabLayout();
            // The pager is built in code, so it needs the id set next: FragmentPagerAdapter puts
            // the container's id into the tags of the fragments it adds.
            viewPager = new ViewPager(asContext());
            viewPager.setId(R.id.view_discussion_viewpager);
            getBinding().fragmentContainer.addView(viewPager);
            // The adapter starts with no pages because tabItems is still empty; setupTabs fills
            // the list and then notifies it.
            pagerAdapter = new DiscussionsPagerAdapter(getSupportFragmentManager());
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(pagerAdapter);
            refreshToolbarTint();
            postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
            post = DataCache.getPost(postId);

            // A cache miss shows a progress overlay and loads the post; both paths reach
            // onPostReady with post set.
            if (post == null) {
                fetchPost();
            } else {
                onPostReady();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Registration happens only in setupTabs, after a post is ready, so here the post may be
        // null or not registered.
        if (post != null && DataCache.getPostObservable(post.postId).isRegistered(this)) {
            DataCache.getPostObservable(post.postId).unregisterObserver(this);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The navigation icon, set to a cross in onCreate, closes the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @CallbackKeep
    private void fetchPost() {
        showProgress(getString(R.string.view_post_detail_loading_post), true);
        // The callback names onLoadPost by string, so that method's name must stay in step with
        // this string.
        PostTaskFragment.obtain(getSupportFragmentManager()).loadPost(postId, createCallback("onLoadPost"));
    }

    // An empty message while not loading removes the progress overlay
    private void showProgress(String message, boolean loading) {
        if (TextUtils.isEmpty(message) && !loading) {
            ProgressBarFragment fragment = (ProgressBarFragment) getSupportFragmentManager()
                    .findFragmentByTag(ProgressBarFragment.fragmentTag);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        } else {
            // Any other pair adds a new overlay under the shared tag; the fragment gets the
            // inverse of loading, so an error text shown with loading false passes true.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ProgressBarFragment.newInstance(message, !loading), ProgressBarFragment.fragmentTag)
                    .commit();
        }
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> cookies) {
        // The loading overlay is removed first, so a success shows the tabs and a failure can put
        // up its own message.
        showProgress(null, false);
        if (DsApiUtilities.isSuccessWithResult(response)) {
            DataCache.cachePosts(response.result.posts);
            post = DataCache.getPost(postId);
            onPostReady();
        } else {
            // handleApiErrors gets fetchPost as a retry callback; when it returns false, the error
            // text goes into a fresh overlay with no loading indicator.
            if (!handleApiErrors(true, getString(R.string.post_load_error_default), createCallback("fetchPost"), response.error)) {
                showProgress(ErrorMessages.getErrorMessage(asContext(), R.string.post_load_error_default, response.error), false);
            }
        }
    }

    private void onPostReady() {
        // The extra is removed before the intent is passed on, so neither the forwarded intent nor
        // a later check here still carries it.
        if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false)) {
            getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike");
            ViewDiscussionCommentLikesActivity.startFromIntent(this, getIntent());
        }

        setupTabs();
    }

    private void selectTab(int tab) {
        // Ignores indexes outside the built tabs, such as -1 from selectTabFromIntent.
        if (tabLayout.getTabCount() > tab && tab > -1) {
            tabLayout.getTabAt(tab).select();
        }
    }

    private void setupTabs() {
        // A tab's position is the list size just before it is added, so positions run 0, 1, 2 over
        // the tabs that exist; for a post that is not likeable but has comments and shares,
        // comments gets 0 and shares gets 1.
        if (PostUtils.isLikeable(post)) {
            likesTab = new TabItem(ViewDiscussionsLikeFragment.newInstance(getIntent().getExtras()), getCountText(R.plurals.internal_discussions_likes_count, (int) post.statistics.likeCount), tabItems.size());
            tabItems.add(likesTab);
        }

        if (post.internalDiscussionsEnabled) {
            commentsTab = new TabItem(ViewDiscussionsCommentFragment.newInstance(getIntent().getExtras()), getCountText(R.plurals.internal_discussions_comments_count, (int) post.statistics.commentCount), tabItems.size());
            tabItems.add(commentsTab);
        }

        if (PostUtils.isUserShareable(post)) {
            sharesTab = new TabItem(DiscussionsShareFragment.newInstance(getIntent().getExtras()), getCountText(R.plurals.post_view_shares_count, (int) post.statistics.shareCount), tabItems.size());
            tabItems.add(sharesTab);
        }

        // Child 0 of the TabLayout holds the tab views in order, so index i reaches the view of
        // the tab just added and gives it the discussion background.
        for (int i = 0; i < tabItems.size(); i++) {
            // The tab's custom view is the TabItem's count label, so later setText calls on
            // countView change the tab itself.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabItems.get(i).countView));
            //noinspection ConstantConditions
            ((ViewGroup) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i))).setBackground(ContextCompat.getDrawable(asContext(), R.drawable.bg_tab_discussion));
        }

        // The adapter is notified only once tabItems is complete, so the pager's page count
        // matches the tab count.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setVisibility(View.VISIBLE);
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab does not reach onTabSelected; the explicit selection below does.
        tabLayout.addOnTabSelectedListener(ViewDiscussionsActivity.this);
        tabLayout.setSelectedTabIndicatorColor(VoiceStormApp.instance.getThemeColor());
        tabLayout.setBackgroundColor(ContextCompat.getColor(asContext(), R.color.white));

        int tabSource = selectTabFromIntent(getIntent());    // tab requested by the intent
        // Without a requested tab, a post with no comments and a likes tab opens on likes,
        // otherwise on comments if that tab exists, else on shares; commentCount 0 with no likes
        // tab falls through to comments.
        if (tabSource > -1) {
            selectTab(tabSource);
        } else if (post.statistics.commentCount <= 0 && likesTab != null) { // no comments yet, show likes
            selectTab(likesTab.position);
        } else if (commentsTab != null) {
            selectTab(commentsTab.position);
        } else if (sharesTab != null) {
            selectTab(sharesTab.position);
        }
        // Registered last, once the count views that onPostEvent updates exist.
        DataCache.getPostObservable(post.postId).registerObserver(this);
    }

    private CharSequence getCountText(int resourceId, int count) {
        // The quantity picks the plural form from count, while the format argument is an empty
        // string below 1, so a zero count shows no number and a count of 3 formats as 3.
        return getResources().getQuantityString(resourceId, count, count < 1 ? "" : count);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tab's page, stores that index and then bolds the label at the
        // same index.
        viewPager.setCurrentItem(selectedTabIndex = tab.getPosition());
        tabItems.get(selectedTabIndex).setBold(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Tab positions match tabItems indexes, so this unbolds the label of the tab being left.
        tabItems.get(tab.getPosition()).setBold(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Calling select() on the tab that is already selected lands here, for example after the
        // first tab was auto-selected, so it gets the same page and bold handling.
        onTabSelected(tab);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // A swipe selects the matching tab, which moves the indicator and bolds the label through
        // onTabSelected.
        TabLayout.Tab tabAtView = this.tabLayout.getTabAt(position);
        //noinspection ConstantConditions
        tabAtView.select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int selectTabFromIntent(final Intent intent) {
        String fragment = intent.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG");

        // The requested value is compared with each tab fragment's class name; the first match is
        // selected and its index returned, and a null, empty or unmatched value gives -1.
        if (!TextUtils.isEmpty(fragment)) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (tabItems.get(i).fragment.getClass().getName().equals(fragment)) {
                    selectTab(i);
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onPostResponse(final DsApiResponse response, final int action, final Object object) {
    }

    @Override
    public void onPostEvent(DsApiPost post, int reason, Object... param) {
        // Each reason refreshes one count label, and only when that tab exists: 0 the likes, 1 the
        // shares, 2 the comments; any other reason leaves even the stored post unchanged.
        switch (reason) {
            case 0:
                this.post = post;
                if (likesTab != null) {
                    likesTab.countView.setText(getCountText(R.plurals.internal_discussions_likes_count, (int) post.statistics.likeCount));
                }
                break;
            case 1:
                this.post = post;
                if (sharesTab != null) {
                    sharesTab.countView.setText(getCountText(R.plurals.post_view_shares_count, (int) post.statistics.shareCount));
                }
                break;
            case 2:
                this.post = post;
                if (commentsTab != null) {
                    commentsTab.countView.setText(getCountText(R.plurals.internal_discussions_comments_count, (int) post.statistics.commentCount));
                }
                break;
        }
    }

    @Override
    public void onPostChanged(DsApiPost post) {
        // Not used
    }

    @Override
    public void onPostUpdated(DsApiPost post) {
        // Not used
    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {
        // Not used
    }

    @Override
    public void onPostViewed() {
        // Not used
    }

    /**
     * Holds one tab's page fragment, the label that serves as the tab's view, and its index in
     * tabItems.
     */
    private class TabItem {
        Fragment fragment;
        TextView countView;
        int position;

        TabItem(Fragment fragment, CharSequence countText, int position) {
            this.fragment = fragment;
            this.position = position;
            countView = new TextViewBuilder(asContext()).
                    text(countText).
                    size(14).
                    build();

            countView.setGravity(Gravity.CENTER);
            countView.setTextColor(Color.BLACK);
        }

        void setBold(boolean enabled) {
            // Fake bold thickens the strokes of the current typeface instead of switching to a
            // bold one.
            countView.getPaint().setFakeBoldText(enabled);
        }
    }

    /**
     * Serves pages straight from tabItems, so the list must not change without
     * notifyDataSetChanged; FragmentPagerAdapter reuses a fragment it has already added instead of
     * calling getItem again.
     */
    private class DiscussionsPagerAdapter extends FragmentPagerAdapter {
        DiscussionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabItems.get(position).fragment;
        }
    }
}
