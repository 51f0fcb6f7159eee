/*
 * Shared base for feed post rows. The constructor wires the adapter's listeners into the PostView
 * once per holder. bindPost then fills the view for one post and registers the adapter's post
 * observer under that post's id, and recycle removes that registration. Subclasses call
 * super.bindPost before binding their own buttons. bindTag refreshes a single part of the view by
 * tag name, and the holder also handles full-screen open and exit for media in the post.
 */
package com.garlevio.android.voicestorm.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.ui.DataCache;
import app.ui.FullScreenChromeClient;
import app.ui.MediaViewTracker;

public abstract class BasePostViewHolder extends RecyclerView.ViewHolder implements FullScreenChromeClient.FullScreenListener {

    String postId;

    PostView postView;

    DataCache.PostObservable likeStatus;

    private final FeedAdapter adapter;

    public BasePostViewHolder(FeedAdapter adapter, View itemView, PostView postView) {
        super(itemView);

        this.postView = postView;
        this.adapter = adapter;

        // These listeners come from the adapter rather than from a post, so they are set here
        // instead of on every bind.
        postView.setViewCallback(adapter.getPostActionListener());
        postView.setShareCallback(adapter.getPostListener());
        postView.setDiscussionCallback(adapter.getDiscussionHeaderListener());
        postView.setShareCallback(adapter.getPostListener());
        postView.setDocumentEventListener(adapter.getDocumentsListener());
        postView.setQuickPollCallback(adapter.getQuickPollListener());
        postView.setCaptionsChangeListener(adapter.getExoPlayerListener());
        postView.setOnItemPollOptionImageClickListener(adapter.getPollOptionGroupListener());
    }

    void bindPost(DsApiPost post) {
        // postId must be set before startObserving and before the refresh and full-screen
        // callbacks run, since they all read it.
        postId = post.postId;

        postView.bind(post, adapter.getSpanCount());
        postView.setTagToThisAndChildViews(post);
        postView.setAdapterPositionToThisAndChildViews(getAbsoluteAdapterPosition());
        postView.setVideoPlayerListener(new MediaViewTracker(adapter.getPlaybackListener()).setTag(post));
        postView.setRefreshListener(() -> refreshPost());
        postView.setFullScreenListener(this);

        // Extra spacing above the first item and below the last one
        int top = getAbsoluteAdapterPosition() == 0 ? adapter.getSpacing() : 0;
        int bottom = getAbsoluteAdapterPosition() == adapter.getItemCount() - 1 ? adapter.getSpacing() : 0;

        // Padding is set on every bind so a recycled view loses spacing from its earlier position.
        // With 10 items and spacing 16, position 0 gets top 16, position 9 gets bottom 16, and
        // position 4 gets 0 for both.
        itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(), bottom);

        startObserving();
    }

    /**
     * Returns true when the tag was handled. BOOKMARK updates the tint but still returns false, as
     * does any tag not listed.
     */
    boolean bindTag(DsApiPost post, String tag) {
        switch (tag) {
            case "BOOKMARK":
                postView.setBookmarkTint(post);
                break;
            case "DISCUSSION":
                postView.setDiscussionHeaderView(post);
                return true;
            case "QUICK_POLL_RESULTS":
                postView.setQuickPollResults(post);
                return true;
            case "LIVE_STREAM":
                postView.setLiveStreamState(post);
                return true;
        }
        return false;
    }

    /**
     * Called when the row is recycled, so the observer added in startObserving does not stay
     * attached to a post the row no longer shows.
     */
    public void recycle() {
        if (postView != null) {
            postView.recycle();
        }

        stopObserving();
    }

    void startObserving() {
        // With no observer from the adapter, registration is skipped and likeStatus keeps its
        // previous value.
        if (adapter.getPostObserver() == null) {
            return;
        }

        likeStatus = DataCache.getPostObservable(postId);
        // The check keeps the same observer from being registered twice for a post id.
        if (!likeStatus.isRegistered(adapter.getPostObserver())) {
            likeStatus.registerObserver(adapter.getPostObserver());
        }
    }

    void stopObserving() {
        // likeStatus stays null until startObserving runs with an observer present, so a recycle
        // before that does nothing here.
        if (likeStatus != null && adapter.getPostObserver() != null && likeStatus.isRegistered(adapter.getPostObserver())) {
            likeStatus.unregisterObserver(adapter.getPostObserver());
        }
    }

    /**
     * When shown, the view's tag is the post at the current adapter position, which tells the
     * shared share click listener which post was tapped. When hidden, the view loses its listener
     * and clickability.
     */
    void setItemClickable(View view, boolean clickable) {
        if (clickable) {
            view.setVisibility(View.VISIBLE);
            view.setTag(adapter.getPost(getAbsoluteAdapterPosition()));
            view.setOnClickListener(adapter.getShareClickListener());
        } else {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    @Override
    public boolean onFullscreenRequest(View view) {
        // Opens this post's media full screen, keyed by postId, and passes on the result of
        // MediaView.openFullscreen.
        return MediaView.openFullscreen(adapter.getContext(), postView.mediaView, view, postId);
    }

    private void refreshPost() {
        adapter.getPostActionListener().refreshPost(postId);
    }

    @Override
    public void onExitFullScreen(View view) {
        // Leaving full screen closes the full-screen web view activity if it is running.
        FullscreenWebViewActivity.finishIfRunning();
    }
}
