/*
 * Hosts a RecyclerView of discussion comments and keeps it in step with a shared comment store
 * kept per discussion. The host calls setupChildViews to build the list and adapter, then
 * setDiscussion to pick the discussion and its observable. Both must run before the view is
 * attached, because attachment registers the adapter and this view on that observable. The fetch
 * methods queue background jobs tagged 8001 (first page) or 8953 (next page). Results come back
 * through the observer callbacks, which clear the loading state, hide the paging footer, or pass
 * errors to the activity with a retry that calls the fetch again by name.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.CommentsFetchJob;
import app.databinding.DiscussionCommentsBinding;
import app.ui.DataCache;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ViewCallback;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentHolder;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentsAdapter;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.intel.sharehub.R;

import java.util.List;

public class DiscussionCommentsViewController extends FrameLayout implements DataCache.CommentObserver, DiscussionCommentsAdapter.CommentsAdapterListener {
  /**
   * Inflated in every constructor, but only added as a child in setupChildViews.
   */
  private DiscussionCommentsBinding binding;
  /**
   * Null until setupChildViews runs; setDiscussion and onAttachedToWindow both use it.
   */
  DiscussionCommentsAdapter adapter;
  String discussionKey;
  long discussionId;
  /**
   * Set by setDiscussion; it must be set before attachment, because onAttachedToWindow registers
   * on it without a null check.
   */
  DataCache.CommentObservable commentsSubject;
  private HelperActivity helperActivity;

  private void initBinding() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // attachToRoot is false, so the root is not added here; setupChildViews adds it after the list
    // is configured.
    binding = DiscussionCommentsBinding.inflate(inflater, this, false);
  }

  public DiscussionCommentsViewController(@NonNull Context context) {
    super(context);
    initBinding();
  }

  public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initBinding();
  }

  public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initBinding();
  }

  private HelperActivity getHelperActivity() {
    return helperActivity;
  }


  /**
   * A null or empty message hides the empty text, and the list is shown only when not loading;
   * otherwise the list keeps its current visibility. A non-empty message replaces the list.
   * Example: (null, false) from onCursorsChanged shows the list and hides the spinner, while
   * (loading text, true) hides the list and shows the text and the spinner.
   */
  private void showStatusMessage(String message, boolean showLoading) {
    if (TextUtils.isEmpty(message)) {
      binding.emptyText.setVisibility(View.GONE);
      if(!showLoading)binding.commentsList.setVisibility(VISIBLE);
    } else {
      binding.emptyText.setText(message);
      binding.emptyText.setVisibility(View.VISIBLE);
      binding.commentsList.setVisibility(GONE);
    }
    binding.loadingBar.setVisibility(showLoading ? VISIBLE : GONE);
  }

  @Override
  public void onCommentUpdated(DsApiDiscussionComment comment, int position, String action) {

  }

  @Override
  public void onCommentChanged(DsApiDiscussionComment comment, final int position) {
    binding.commentsList.scrollToPosition(position);
  }

  @Override
  public void onCommentSelected(final RecyclerView.ViewHolder holder, int position) {
    // Only holders of top-level comments trigger a scroll.
    if (holder instanceof DiscussionCommentHolder && DsApiUtilities.isTopLevelComment(((DiscussionCommentHolder) holder).getComment())) {
      // Runs 300 ms later and reads the position again at that point, because the item may have
      // moved or been unbound in the meantime; NO_POSITION skips the scroll.
      binding.commentsList.postDelayed(new Runnable() {
        @Override
        public void run() {
          int adapterPosition = holder.getAdapterPosition();
          if (adapterPosition != RecyclerView.NO_POSITION) {
            binding.commentsList.smoothScrollToPosition(adapterPosition);
          }
        }
      }, 300);
    }
  }

  @Override
  public void onEmpty() {

  }

  public void setDiscussion(String discussionKey, long discussionId) {
    this.discussionKey = discussionKey;
    this.discussionId = discussionId;
    // Requires setupChildViews to have run first, since the adapter is created there.
    adapter.setListKey(discussionKey, discussionId);
    commentsSubject = DataCache.getCommentObservableByKey(discussionKey, discussionId);
  }

  public DiscussionCommentsAdapter getAdapter() {
    return adapter;
  }

  /**
   * onCommentResponse retries this through ViewCallback using the method name as a string, so
   * renaming the method means changing that string too.
   */
  @CallbackKeep
  public void fetchDiscussionComments() {
    showStatusMessage(getContext().getString(R.string.progress_bar_loading), true);
    // Drops the cached comments for this discussion before the fresh fetch; the job carries no
    // cursors, and request code 8001 routes its response to the first case in onCommentResponse.
    DataCache.clearComments(discussionKey, discussionId);
    VoiceStormApp.instance.getJobManager().addJob(new CommentsFetchJob(
        getContext(), 8001, discussionKey, discussionId, null, null, null));
  }

  @CallbackKeep
  public void fetchMoreDiscussionComments() {
    binding.footerBar.setVisibility(VISIBLE);
    // Pages back from the stored cursors' beforeId. The footer shown above stays visible until
    // onCommentsLoaded reports a page after the first, or until the 8953 case in onCommentResponse
    // hides it.
    DsApiCursors cursors = DataCache.getCommentCursors(discussionKey,discussionId);
    VoiceStormApp.instance.getJobManager().addJob(new CommentsFetchJob(getContext(), 8953, discussionKey,
            discussionId, cursors.beforeId, null, null));
  }

  @Override
  public void onCommentsLoaded(String listKey, Long firstCommentId, int pageIndex, List list) {
    // Only later pages (index above 0) close the footer opened by fetchMoreDiscussionComments.
    if(pageIndex>0) {
      binding.footerBar.setVisibility(GONE);
    }

  }

  @Override
  public void onCursorsChanged() {
    // Any cursor change removes the status text and the spinner and shows the list.
    showStatusMessage(null, false);
  }

  @Override
  public void onCommentResponse(DsApiResponse response, int requestCode) {
    // The request codes match those given to the jobs in the two fetch methods, and any other code
    // is ignored. Each case passes a retry callback for its own fetch.
    switch (requestCode) {
      case 8001:
        getHelperActivity().handleApiErrors(true, getResources().getString(R.string.get_discussion_comments_error),
            new ViewCallback("fetchDiscussionComments", this), response.error);
        break;
      case 8953:
        binding.footerBar.setVisibility(GONE);
        getHelperActivity().handleApiErrors(true, getResources().getString(R.string.get_discussion_comments_error),
            new ViewCallback("fetchMoreDiscussionComments", this), response.error);
        break;
    }

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    commentsSubject.registerObserver(adapter);
    commentsSubject.registerObserver(this);
  }



  @Override
  protected void onDetachedFromWindow() {
    // Each removal is guarded, so a detach without a matching registration does not try to remove
    // an absent observer.
    if (commentsSubject.isRegistered(adapter))
      commentsSubject.unregisterObserver(adapter);
    if (commentsSubject.isRegistered(this))
      commentsSubject.unregisterObserver(this);
    super.onDetachedFromWindow();
  }

  public void setCommentToHighlight(final DsApiDiscussionComment commentToHighlight) {
    // A null comment means nothing to highlight, and the adapter is left unchanged.
    if (commentToHighlight == null) return;
    adapter.setReplyComment(commentToHighlight);

    // Waits for a layout pass after which the list is laid out; the listener stays until then and
    // removes itself after its one search.
    binding.commentsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (binding.commentsList.isLaidOut()) {
          long commentId = commentToHighlight.commentId;
          // A reply is located through its parent id, so the list scrolls to the top-level comment
          // that owns the reply.
          if (!DsApiUtilities.isTopLevelComment(commentToHighlight)) {
            commentId = commentToHighlight.parentCommentId;
          }
          DiscussionCommentsAdapter adapter = (DiscussionCommentsAdapter) binding.commentsList.getAdapter();
          // Scans every item with no early exit; each match starts a smooth scroll.
          for (int n = 0; n < adapter.getItemCount(); n++) {
            if (adapter.getComment(n).commentId == commentId) {
              binding.commentsList.smoothScrollToPosition(n);
            }
          }
          binding.commentsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      }
    });
  }

  public void setupChildViews(@NonNull HelperActivity activity) {
    helperActivity=activity;
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
    binding.commentsList.setLayoutManager(layoutManager);
    binding.commentsList.setItemAnimator(ViewUtils.createItemAnimator());
    binding.commentsList.setNestedScrollingEnabled(true);
    binding.commentsList.setHasFixedSize(false);
    // Adds the layout that the constructor inflated.
    addView(binding.getRoot());
    adapter = new DiscussionCommentsAdapter(getHelperActivity());
    // discussionKey may still be unset here; setDiscussion passes the key to the adapter again.
    adapter.setListKey(discussionKey, discussionId);
    adapter.setListener(this);
    binding.commentsList.setAdapter(adapter);
  }
}
