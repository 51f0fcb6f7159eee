/*
 * Keeps only the post id from the intent and reads the post from DataCache each time it needs it,
 * so the menu, the bookmark toggle and likes follow whatever copy the cache holds. Posts are
 * loaded through PostTaskFragment, and bookmarks are added there too. Bookmarks are removed by a
 * background job, and both kinds of bookmark change end in onBookmarkChanged. The strings given to
 * createCallback match the names of the @CallbackKeep methods. Between onStart and onStop the
 * activity observes the post in DataCache, and of the observer callbacks only survey results do
 * any work.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.intel.sharehub.R;

import java.util.List;

import app.api.requests.ApiRequestsKt;
import app.api.requests.CurrentUser;
import app.api.requests.ResponseUtils;
import app.social.sharing.SocialPostsRepository;
import app.ui.ApiRequestBase;
import app.ui.BundleBuilder;
import app.ui.DataCache;

/**
 * Shows one post, by the PostId extra: loads it into DataCache, then shows the web view for posts
 * that open externally, the image gallery when asked for, or the native post view. Its fragments
 * call handleIntentExtras once their view exists, and the discussion header reports to it.
 */
public class ViewPostFullActivity extends HelperActivity implements DiscussionHeaderView.DiscussionHeaderCallback, DataCache.PostObserver {

    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves postId null, so onStart and onStop skip the observer and the menu
        // items stay hidden.
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }

        // With no PostId extra nothing is loaded and the container stays empty.
        postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        // After recreation the fragment manager restores the fragment already shown.
        if (savedInstanceState == null && !TextUtils.isEmpty(postId)) {
            // A cached copy avoids a request; any post missing from the cache is fetched.
            DsApiPost post = DataCache.getPost(postId);
            // A live stream's state moves on at the server, so its post is loaded again.
            if (post != null && !post.isLiveStream) {
                showPost(post);
            } else {
                // The load result comes back through onPostLoaded.
                PostTaskFragment.obtain(getSupportFragmentManager()).loadPost(postId, createCallback("onPostLoaded"));
            }
        }
    }

    @CallbackKeep
    public void onPostLoaded(DsApiResponse<?> response, List postIds) {
        // Fresh posts are cached only when the response succeeded and carries a post list. The
        // post is then read from the cache whatever the outcome, so a live stream whose reload
        // fails still shows its earlier cached copy.
        if (ResponseUtils.isSuccessful(response) && response.result instanceof DsApiPosts
                && ((DsApiPosts) response.result).posts != null) {
            DataCache.cachePosts(((DsApiPosts) response.result).posts);
        }
        DsApiPost post = DataCache.getPost(postId);
        if (post != null) {
            showPost(post);
        } else if (!handleApiErrors(false, null, null, response != null ? response.error : null)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TextViewFragment.newInstanceWithResId(R.string.post_load_error_default))
                    .commitAllowingStateLoss();
        }
    }

    // The post's menu: bookmark (or remove the bookmark) and the post's more menu.

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both menu items stay hidden until the post is cached. invalidateOptionsMenu in
        // onBookmarkChanged runs this again, so the title can switch between bookmark and remove.
        DsApiPost post = DataCache.getPost(postId);
        MenuItem bookmark = menu.findItem(R.id.menu_bookmark_post);
        bookmark.setVisible(post != null);
        bookmark.setTitle(post != null && post.isBookmarkedByUser ? R.string.view_post_remove_bookmark : R.string.view_post_bookmark);
        menu.findItem(R.id.menu_post).setVisible(post != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DsApiPost post = DataCache.getPost(postId);
        // Adding goes through PostTaskFragment, removing through a background job; both answers
        // reach onBookmarkChanged.
        if (post != null && item.getItemId() == R.id.menu_bookmark_post) {
            if (post.isBookmarkedByUser) {
                removeBookmark();
            } else {
                PostTaskFragment.obtain(getSupportFragmentManager())
                        .bookmarkPost(createCallback("onBookmarkChanged"), CurrentUser.getInstance().getUserId(), postId);
            }
            return true;
        }
        if (post != null && item.getItemId() == R.id.menu_post) {
            PostTaskFragment.obtain(getSupportFragmentManager()).showPostMenuNow(post);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void removeBookmark() {
        // The user id is read on the main thread before the job is queued.
        long userId = CurrentUser.getInstance().getUserId();
        VoiceStormApp.instance.getJobManager().addJobInBackground(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                return ApiRequestsKt.deleteBookmarkedPost(userId, postId);
            }

            @Override
            protected void onSuccess() {
                // Success and failure both hand the response to onBookmarkChanged on the UI
                // thread, which decides by ResponseUtils.isSuccessful.
                runOnUiThread(() -> onBookmarkChanged(getResponse()));
            }

            @Override
            protected void onFailure() {
                runOnUiThread(() -> onBookmarkChanged(getResponse()));
            }
        });
    }

    /** The answer to adding or removing the bookmark: the post and the menu follow it. */
    @CallbackKeep
    public void onBookmarkChanged(DsApiResponse<?> response) {
        DsApiPost post = DataCache.getPost(postId);
        if (ResponseUtils.isSuccessful(response) && post != null) {
            // The new state negates the cached flag rather than coming from the response. A post
            // shown unbookmarked becomes bookmarked after a successful add, and the menu title
            // turns into the remove string.
            DataCache.setPostBookmarked(postId, !post.isBookmarkedByUser);
            invalidateOptionsMenu();
        } else {
            // A successful response whose post has left the cache also lands here, passing along
            // that response's error.
            handleApiErrors(true, null, null, response != null ? response.error : null);
        }
    }

    // The post's changes while it shows: the results of its quick poll (after a vote) rebind the poll.

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps repeated onStart calls from registering twice; onStop
        // undoes it with the same check.
        if (!TextUtils.isEmpty(postId) && !DataCache.getPostObservable(postId).isRegistered(this)) {
            DataCache.getPostObservable(postId).registerObserver(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(postId) && DataCache.getPostObservable(postId).isRegistered(this)) {
            DataCache.getPostObservable(postId).unregisterObserver(this);
        }
    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults result) {
        // showPost adds every fragment under this tag, including the web and gallery fragments, so
        // the instanceof check picks out the native view. The view check skips a fragment whose
        // view is gone, since binding needs it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ViewPostFullFragment.class.getName());
        if (fragment instanceof ViewPostFullFragment && fragment.getView() != null) {
            ((ViewPostFullFragment) fragment).bindQuickPoll();
            ((ViewPostFullFragment) fragment).bindImageQuickPoll();
        }
    }

    /**
     * The remaining observer callbacks are empty; this screen reacts only to survey results.
     */
    @Override
    public void onPostChanged(DsApiPost results) {
    }

    @Override
    public void onPostUpdated(DsApiPost results) {
    }

    @Override
    public void onPostResponse(DsApiResponse response, int action, Object object) {
    }

    @Override
    public void onPostEvent(DsApiPost results, int action, Object... params) {
    }

    @Override
    public void onPostViewed() {
    }

    private void showPost(DsApiPost post) {
        Fragment fragment;
        // An OpenExternally post with an empty cleanPermaLink falls through to the gallery or the
        // native view.
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
            fragment = ViewPostWebFragment.newInstance(postId, post.cleanPermaLink, null, false);
        } else if (getIntent().getBooleanExtra("BUNDLE_POST_IMAGE_GALLERY", false)) {
            fragment = ViewPostImageGalleryFragment.newInstance(postId);
        } else {
            // A missing ActivityId extra becomes 0 and a missing Reason becomes null.
            fragment = ViewPostFullFragment.newInstance(postId,
                    getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0L),
                    getIntent().getStringExtra("com.garlevio.android.voicestorm.Reason"));
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, ViewPostFullFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Acts once on the extras that ask for more than the post: the share dialog of an app link,
     * or the discussion of a notification. Each is removed after use, so a recreated fragment
     * does not act on it again.
     */
    public void handleIntentExtras(Fragment fragment) {
        // Share wins when both extras are set. In that case the discussion extra stays in the
        // intent and acts on a later call.
        if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenShareDialog", false)) {
            getIntent().removeExtra("com.garlevio.android.voicestorm.OpenShareDialog");
            startActivity(ActivityNavigator.createSharePostIntent(this, postBundle()));
        } else if (getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false)) {
            // The copy is taken before the removal, so the bundle sent on still holds every extra
            // of this intent, the discussion flag included. It also gets the target fragment name.
            Bundle extras = new Bundle(getIntent().getExtras());
            getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab");
            extras.putString("BUNDLE_NAVIGATE_TO_FRAG", ViewDiscussionsCommentFragment.class.getName());
            ActivityNavigator.launchWithBundle(this, ActivityNavigator.Destination.ViewDiscussions, extras);
        }
    }

    private Bundle postBundle() {
        // Carries only the post id, which is all the share and discussion screens get from these
        // paths.
        return BundleBuilder.create().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle();
    }

    /**
     * Used by metric and comment clicks; the target fragment name picks the discussion tab.
     */
    private void openDiscussions(String targetFragment) {
        Bundle args = postBundle();
        args.putString("BUNDLE_NAVIGATE_TO_FRAG", targetFragment);
        ActivityNavigator.launchWithBundle(this, ActivityNavigator.Destination.ViewDiscussions, args);
    }

    @Override
    public void onMetricClicked(DiscussionHeaderView headerView, String targetFragment) {
        openDiscussions(targetFragment);
    }

    @Override
    public void onLikeClicked(DiscussionHeaderView headerView) {
        DsApiPost post = DataCache.getPost(postId);
        if (post != null) {
            // A like is toggled only when the post is cached.
            SocialPostsRepository.getInstance().toggleLike(this, post, 0, null);
        }
    }

    @Override
    public void onCommentClicked(DiscussionHeaderView headerView) {
        openDiscussions(ViewDiscussionsCommentFragment.class.getName());
    }

    @Override
    public void onShareClicked(DiscussionHeaderView headerView) {
        // The same share intent that the OpenShareDialog extra opens.
        startActivity(ActivityNavigator.createSharePostIntent(this, postBundle()));
    }
}
