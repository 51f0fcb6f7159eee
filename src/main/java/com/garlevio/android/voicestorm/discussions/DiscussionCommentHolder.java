/*
 * Shows one discussion comment as a RecyclerView row that can open a nested list of its replies
 * inside the row's media frame. bindComment stores the comment and binds the row. It then checks
 * the adapter's reply comment to either flash this row or open its replies after a delay.
 * showComments creates the nested controller the first time it is needed, and later either loads
 * more replies or points it at this comment's thread. Every show or hide goes through
 * setCommentsVisibility, which also subscribes the holder to the thread's cursor events only while
 * replies are visible; those events drive the footer label.
 */
package com.garlevio.android.voicestorm.discussions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.intel.sharehub.R;

import app.databinding.DiscussionItemBinding;
import app.ui.DataCache;

public class DiscussionCommentHolder extends RecyclerView.ViewHolder implements DataCache.CursorObserver {
    /**
     * Null until showComments first runs, and null again after removeComments, so the next
     * showComments builds a new controller.
     */
    private DiscussionCommentsViewController commentsView;
    private CommentViewHolder commentItem;
    private DsApiDiscussionComment comment;
    private DiscussionCommentsAdapter adapter;
    /**
     * Pending delayed expansion posted by highlightIfTarget; while it is non-null, no second
     * expansion is scheduled.
     */
    private Runnable expandRunnable;

    DiscussionCommentHolder(DiscussionCommentsAdapter adapter, View itemView) {
        super(itemView);
        DiscussionItemBinding binding;
        this.adapter = adapter;
        binding = DataBindingUtil.bind(itemView);
        this.commentItem = new CommentViewHolder(itemView.getContext(), binding);
        commentItem.setActionListener(adapter);
    }

    /**
     * Handles two cases. If the adapter's reply comment is this comment, the background flashes.
     * If it is a reply to this comment and the replies are hidden, they open after 500 ms.
     */
    private void highlightIfTarget() {
        final ValueAnimator highlightAnimator;
        DsApiDiscussionComment replyComment = adapter.getReplyComment();
        if (replyComment == null) {
            return;
        }
        if (replyComment.commentId == this.comment.commentId) {
            // The tint starts at the theme color's RGB with alpha 0x23 and fades to alpha 0 over
            // 2000 ms. For example, a theme color of 0xFF3366CC goes from 0x233366CC to
            // 0x003366CC.
            highlightAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                    VoiceStormApp.instance.getThemeColor() & 0xFFFFFF | 0x23000000,
                    VoiceStormApp.instance.getThemeColor() & 0xFFFFFF);
            highlightAnimator.setDuration(2000);
            highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    commentItem.getBinding().getRoot().setBackgroundColor((int) highlightAnimator.getAnimatedValue());
                }
            });
            // The reply comment is cleared on the adapter before the animation starts, so this
            // match is consumed by this bind.
            adapter.clearReplyComment();
            highlightAnimator.start();
        } else if (replyComment.parentCommentId == this.comment.commentId && expandRunnable == null && !areCommentsShown()) {
            long delay = 500;
            commentItem.getBinding().mFooterLabel.postDelayed(expandRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checked again when the runnable runs, because during the 500 ms the holder
                    // may have been rebound to another comment. expandRunnable is reset only when
                    // the expansion actually happens.
                    if (replyComment.parentCommentId == comment.commentId) {
                        showComments();
                        expandRunnable = null;
                    }
                }
            }, delay);
        }
    }

    /**
     * Hides or shows both the nested controller and the frame that holds it. The isRegistered
     * checks keep the holder registered on the thread's cursor observable no more than once.
     */
    private void setCommentsVisibility(int visibility) {
        if (commentsView != null) {
            commentsView.setVisibility(visibility);
        }

        commentItem.getBinding().mMediaFrame.setVisibility(visibility);
        // The isRegistered checks keep registration to at most once. Cursor callbacks therefore only
        // reach rows whose replies are shown.
        DataCache.CursorObservable cursor = DataCache.getCursorObservableForThread(comment.postId, comment.commentId);
        if (visibility == View.VISIBLE && !cursor.isRegistered(this)) {
            cursor.registerObserver(this);
        } else if (visibility == View.GONE && cursor.isRegistered(this)) {
            cursor.unregisterObserver(this);
        }
    }

    /**
     * A null showReplies, or no nested controller yet, leaves reply visibility exactly as it was.
     * Only the highlight check runs.
     */
    public void bindComment(DsApiDiscussionComment comment, Boolean showReplies) {
        this.comment = comment;
        commentItem.bind(comment, false);
        commentItem.getBinding().setData(this);
        highlightIfTarget();

        if (commentsView == null || showReplies == null) {
            return;
        }

        if (showReplies) {
            setCommentsVisibility(View.VISIBLE);
            commentsView.setDiscussion(comment.postId, this.comment.commentId);
        } else {
            setCommentsVisibility(View.GONE);
        }

    }

    /**
     * Builds the controller against the adapter's activity the first time, then either refreshes
     * the thread already shown or sets up this comment's thread from scratch.
     */
    public void showComments() {
        if (commentsView == null) {
            commentsView = new DiscussionCommentsViewController(adapter.getActivity());
            commentsView.setupChildViews(adapter.getActivity());
        }

        // Same thread already visible: the controller only fetches more replies and is attached to
        // the frame again.
        if (areCommentsShown() && commentsView.getAdapter().matchesList(comment.postId, this.comment.commentId)) {
            //update the existing view
            commentsView.fetchMoreDiscussionComments();
            // The frame is emptied first because addView throws if commentsView is still attached
            // to it.
            commentItem.getBinding().mMediaFrame.removeAllViews();
            commentItem.getBinding().mMediaFrame.addView(commentsView);
        } else {
            setCommentsVisibility(View.VISIBLE);
            commentsView.setDiscussion(comment.postId, this.comment.commentId);
            // Passes the adapter's reply comment down so the nested list can highlight it.
            commentsView.setCommentToHighlight(adapter.getReplyComment());
            commentsView.fetchDiscussionComments();
            commentItem.getBinding().mMediaFrame.removeAllViews();
            commentItem.getBinding().mMediaFrame.addView(commentsView);
        }
    }

    /**
     * While the nested list is visible the reply count is left unchanged. It is only rebound when
     * replies are collapsed.
     */
    public void refreshReplies() {
        if (commentsView != null && commentsView.getVisibility() == View.VISIBLE) {
            return;
        }
        commentItem.bindReplyCount();
    }

    public boolean areCommentsShown() {
        return commentsView != null && commentsView.getVisibility() == View.VISIBLE && commentItem.getBinding().mMediaFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the replies and unregisters before dropping the reference, so the holder stops
     * receiving this thread's cursor events.
     */
    void removeComments() {
        commentItem.getBinding().mMediaFrame.removeView(commentsView);
        setCommentsVisibility(View.GONE);
        commentsView = null;
    }

    @Override
    public void onCursorsLoaded() {

    }

    @Override
    public void onMoreAfter() {

    }

    @Override
    public void onMoreBefore() {
        // The number of replies not yet loaded. For example, 12 replies with 5 items in the nested
        // adapter gives 7, stored as the tag of the stats layout.
        long refreshWithValue = comment.numberOfReplies - commentsView.getAdapter().getItemCount();
        commentItem.getBinding().mFooterLabel.setVisibility(View.VISIBLE);
        commentItem.getBinding().mStatsLayout.setTag(refreshWithValue);
        commentItem.getBinding().mFooterLabel.setText(adapter.getActivity().getString(R.string.comment_show_previous_replies));
    }

    @Override
    public void onCursorsRefreshed() {
        commentItem.getBinding().mFooterLabel.setVisibility(View.GONE);
    }

    public DsApiDiscussionComment getComment() {
        return comment;
    }

    public void refreshItem() {
        commentItem.bindLikeState();
    }
}
