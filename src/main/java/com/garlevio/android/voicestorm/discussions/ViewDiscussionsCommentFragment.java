/*
 * Shows the comment thread of one post inside the discussion tabs, with a comment bar below it
 * when the post accepts comments. The post id and an optional comment to highlight come from the
 * fragment arguments. The view controller loads the first page, and its adapter calls onEndReached
 * when the list end is reached. DataCache cursor events, observed from onCreateView to
 * onDestroyView, flip the isFetching flag that gates those further loads. When the fragment's
 * state stops, it records a discussion-viewed event and may move focus to the comment editor after
 * a delay.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.DiscussionViewed;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.analytics.AnalyticsDispatcher;
import app.ui.DataCache;
import app.ui.PostUtils;

import app.ui.EndlessScrollAdapter;

public class ViewDiscussionsCommentFragment extends ProgressFragment implements DataCache.CursorObserver, EndlessScrollAdapter.ScrollEndListener {
    public static final String FRAGMENT_TAG = ViewDiscussionsCommentFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Set true in onCreate and also raised by the adapter's isScrollNeeded; while it is set and a
     * bar exists, the editor gets focus.
     */
    boolean pendingScroll;
    DiscussionCommentsViewController commentsController;
    /**
     * Null when the post is not commentable; each use checks it except focusCommentBar, whose one
     * caller checks first.
     */
    CommentBarFragment commentBarFragment;
    String postId;
    private boolean isFetching;
    RelativeLayout parentLayout;
    private View commentBarContainer;
    public DsApiDiscussionComment commentToHighlight;

    /**
     * A tap on the layout around the list puts the bar back into mode 0.
     */
    private void onParentClicked(final View view) {
        if (null != commentBarFragment) {
            commentBarFragment.setMode(0);
        }
    }

    private void focusCommentBar() {
        commentBarFragment.focusEditor();
        // The delayed call can run after the host is gone, so the keyboard is shown only while a
        // host exists.
        if (getHostActivity() != null) {
            getHostActivity().showKeyboard(null);
        }
    }

    /**
     * The arguments are the host activity's intent extras, so onCreate reads the activity's launch
     * keys.
     */
    public static ViewDiscussionsCommentFragment newInstance(Bundle args) {
        ViewDiscussionsCommentFragment fragment = new ViewDiscussionsCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setCommentBarVisibility(int visibility) {
        // The container's visibility is set even when no controller exists yet; margins change
        // only once it does.
        commentBarContainer.setVisibility(visibility);
        if (commentsController == null) {
            return;
        }

        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) commentsController.getLayoutParams();

        if (parms == null) {
            parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A hidden or gone bar needs no margin; a shown one adds the bar dimension and the
        // container's top and bottom padding, for example 48 plus 8 and 8 gives 64 pixels.
        if (visibility != View.VISIBLE) {
            parms.bottomMargin = 0;
        } else {
            // Leave room for the comment bar below the list
            parms.bottomMargin = getResources().getDimensionPixelSize(R.dimen.bar_bottom_action_comment) + commentBarContainer.getPaddingTop() + commentBarContainer.getPaddingBottom();
        }

        // Setting the params back is what applies the margin, including params just created above.
        commentsController.setLayoutParams(parms);
    }

    @Override
    public void onEndReached() {
        // Set by the cursor observer once the server has no older page (a beforeId of 0), so
        // reaching the end then starts no page request; an older page left clears it.
        if (isFetching) {
            return;
        }

        commentsController.fetchMoreDiscussionComments();
    }

    @Override
    protected void onStateResumed() {
        super.onStateResumed();
        getHostActivity().hideKeyboard(null);
    }

    @Override
    protected void onStateStopped() {
        super.onStateStopped();
        // Each stop of this state reports one organic view of the post's discussion.
        AnalyticsDispatcher.INSTANCE.onStateChanged(new DiscussionViewed(postId, DsApiEnums.UserActivityReasonEnum.Organic, null));
        // The |= keeps an earlier pending scroll even when the adapter no longer needs one.
        pendingScroll |= commentsController.getAdapter().isScrollNeeded();
        if (pendingScroll && null != commentBarFragment) {
            // Focus is put off by the anim_time integer, in the milliseconds that postDelayed
            // takes.
            commentBarContainer.postDelayed(this::focusCommentBar, getResources().getInteger(R.integer.anim_time));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getSafeArguments();
        postId = bundle.getString("com.garlevio.android.voicestorm.PostId");
        pendingScroll = true;

        // A comment is highlighted only when both ids are present; they are copied into a bare
        // comment that the controller receives in onCreateView.
        if (bundle.containsKey("com.garlevio.android.voicestorm.ParentCommentId") && bundle.containsKey("com.garlevio.android.voicestorm.NotificationForCommentId")) {
            commentToHighlight = new DsApiDiscussionComment();
            commentToHighlight.commentId = bundle.getLong("com.garlevio.android.voicestorm.NotificationForCommentId");
            commentToHighlight.parentCommentId = bundle.getLong("com.garlevio.android.voicestorm.ParentCommentId", 0L);
        }

        ActivityNavigator.validateReportBundle(bundle);
        enableOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayoutRes(R.layout.fragment_view_discussion_comment);
        DsApiPost post;
        // Pull-to-refresh is off; loading goes only through the controller and scroll-end paging.
        swipeRefreshLayout.setEnabled(false);
        post = DataCache.getPost(postId);
        showMessage(null, false);
        commentsController = (DiscussionCommentsViewController) findContentViewById(R.id.post_internal_discussion_comments);
        commentsController.setupChildViews(getHostActivity());
        commentsController.setDiscussion(postId, 0L);
        commentsController.fetchDiscussionComments();
        // The listener is set after the first fetch starts; paging from it is still gated by
        // isFetching.
        commentsController.getAdapter().setScrollEndListener(this);
        commentsController.setCommentToHighlight(commentToHighlight);
        commentBarContainer = findContentViewById(R.id.comment_bar_container);
        // The margin is set before the bar fragment is added, so the list leaves room for the bar
        // from the start.
        if (PostUtils.isCommentable(post)) {
            setCommentBarVisibility(View.VISIBLE);
            commentBarFragment = CommentBarFragment.newInstance(postId, 0L);
            getFragmentManager().beginTransaction().add(R.id.comment_bar_container, commentBarFragment, CommentBarFragment.TAG).commit();
        } else {
            setCommentBarVisibility(View.GONE);
        }

        parentLayout = (RelativeLayout) findContentViewById(R.id.view_discussion_comment_parent);
        parentLayout.setOnClickListener(this::onParentClicked);
        // Registered with the view and removed in onDestroyView, so cursor events arrive only
        // while the list exists.
        DataCache.getCursorObservable(postId).registerObserver(this);
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        DataCache.getCursorObservable(postId).unregisterSafely(this);
        super.onDestroyView();
    }

    @Override
    public void onMoreBefore() {
        isFetching = false;
    }

    @Override
    public void onCursorsRefreshed() {
        isFetching = true;
    }

    @Override
    public void onCursorsLoaded() {
        // not used
    }

    @Override
    public void onMoreAfter() {
        // not used
    }

    @Override
    public void onStartReached() {
        // not used
    }
}
