/*
 * Backs a RecyclerView of discussion comments read from DataCache under a list key and id, and
 * shows one placeholder row when the list is empty. The comment count is cached in itemCount.
 * setListKey and onCursorsChanged mark it stale with -1, and getItemCount reloads it. Cache
 * callbacks either raise the count with precise insert notifications or force a full reload while
 * the placeholder is showing. Row taps arrive through the CommentActionListener methods, which
 * take the comment from the view's tag. Like and delete run as jobs with request codes 9857 and
 * 4855, whose errors come back to onCommentResponse; reply and edit go to the comment bar
 * fragment.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.intel.sharehub.R;

import app.comments.CommentDeleteJob;
import app.comments.CommentLikeJob;

import app.ui.DataCache;
import app.ui.EndlessScrollAdapter;

import util.ErrorMessages;
import app.util.ViewUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import widget.TextViewBuilder;

public class DiscussionCommentsAdapter extends EndlessScrollAdapter implements CommentViewHolder.CommentActionListener,
    DataCache.CommentObserver {

  private static final String TAG = "c";
  private HelperActivity activity;
  private DsApiDiscussionComment replyComment;
  private ProgressView likeProgressView;
  private CommentsAdapterListener listener;
  /**
   * Count of comment rows. -1 means stale, and getItemCount rereads it from DataCache. 0 makes
   * getItemCount report the single placeholder row.
   */
  private int itemCount;
  /**
   * Set by getItemCount. While true, row 0 is the placeholder, so inserts cannot be notified as
   * shifts and cause a full reload instead.
   */
  private boolean emptyShown;
  /**
   * Comments whose replies were opened, so that a rebind keeps them open. An entry is dropped when
   * its holder is recycled.
   */
  private Set expandedComments = new HashSet<>();
  private String listKey;
  private long listId;
  int pendingCount;

  public DiscussionCommentsAdapter(HelperActivity activity) {
    this.activity = activity;
    // getItemId returns commentId for comment rows and the fixed -2 for the placeholder.
    setHasStableIds(true);
  }

  public void clearReplyComment() {
    replyComment = null;
  }

  /**
   * True while a comment to reply to or highlight is held, so the host brings the comment bar
   * into focus.
   */
  public boolean isScrollNeeded() {
    return replyComment != null;
  }

  /**
   * Request code 4855 is how onCommentResponse recognises the result of this delete job.
   */
  private void deleteComment(DsApiDiscussionComment comment, DialogInterface dialog, int which) {
    VoiceStormApp.instance.getJobManager().addJob(new CommentDeleteJob(getActivity(), 4855, comment));
  }

  /**
   * Returns "" when there is no payload or the first one is not a String, because the cast failure
   * is caught. onBindViewHolder then falls through to a full bind.
   */
  private String firstPayload(List payloads) {
    if (payloads.size() < 1) {
      return "";
    }
    try {
      return (String) payloads.get(0);
    } catch (Exception ex) {
      return "";
    }
  }

  /**
   * With the placeholder showing, inserting at position would leave it in place, so the list is
   * reloaded instead. Otherwise the count grows by one and only that row is inserted.
   */
  @Override public void onCommentChanged(DsApiDiscussionComment comment, int position) {
    if (emptyShown) {
      onCursorsChanged();
    } else {
      itemCount++;
      notifyItemInserted(position);
    }
  }

  @Override public void onUserClick(View v) {
    if (v.getTag() instanceof DiscussionCommentHolder) {
      DsApiDiscussionComment comment = ((DiscussionCommentHolder) v.getTag()).getComment();
      ViewDiscussionCommentLikesActivity.start(getActivity(), comment.postId, comment.parentCommentId,
          comment.commentId);
    }
  }

  @Override public void onReply(View v) {
    if (v.getTag() instanceof DiscussionCommentHolder) {
      DsApiDiscussionComment comment = ((DiscussionCommentHolder) v.getTag()).getComment();
      CommentBarFragment fragment = (CommentBarFragment) getActivity().getSupportFragmentManager()
          .findFragmentByTag(CommentBarFragment.TAG);
      if (fragment != null) {
        fragment.startReply(comment);
      }
      if (listener != null) {
        listener.onCommentSelected((DiscussionCommentHolder) v.getTag(), -1);
      }
    }
  }

  @Override public void onCommentClick(View v) {
    CommentBarFragment fragment = (CommentBarFragment) getActivity().getSupportFragmentManager()
        .findFragmentByTag(CommentBarFragment.TAG);
    if (fragment != null && fragment.commentMode != 0) {
      fragment.setMode(0);
    }
  }

  /**
   * The job requests the opposite of the current like state. The spinner on the enclosing
   * ProgressView is remembered in a single field, so a second click replaces the first view.
   */
  @Override public void onLikeClick(View v) {
    if (v.getTag() instanceof DiscussionCommentHolder) {
      DsApiDiscussionComment comment = ((DiscussionCommentHolder) v.getTag()).getComment();
      VoiceStormApp.instance.getJobManager().addJob(new CommentLikeJob(getActivity(),
          9857,
          comment.postId,
          comment.commentId,
          comment.parentCommentId,
          !comment.isLikedByUser));
      if (v.getParent() instanceof ProgressView) {
        this.likeProgressView = (ProgressView) v.getParent();
        likeProgressView.setLoading(true);
      }
    }
  }

  @Override public void onDelete(View view) {
    if (view.getTag() instanceof DiscussionCommentHolder) {
      DsApiDiscussionComment comment = ((DiscussionCommentHolder) view.getTag()).getComment();
      // Nothing is deleted until the user confirms. The No button only dismisses the dialog.
      new ThemedAlertDialogBuilder(getContext()).setMessage(
          getActivity().getString(R.string.submit_delete_comment))
          .setPositiveButton(R.string.yes, (dialog, w) -> deleteComment(comment, dialog, w))
          .setNegativeButton(R.string.no, null)
          .create()
          .show();
    }
  }

  /**
   * A stale count (-1) is reloaded from the cache here. An empty list still reports 1 row, for the
   * placeholder. onEmpty fires only on the transition into the empty state, not on every call.
   */
  @Override public int getItemCount() {
    if (itemCount < 0) {
      itemCount = DataCache.getCommentsFor(listKey, listId).size();
    }
    if (itemCount == 0) {
      if (!emptyShown && (this.listener != null)) {
        listener.onEmpty();
      }
      emptyShown = true;
      return 1;
    } else {
      emptyShown = false;
      return itemCount;
    }
  }

  @Override public long getItemId(int position) {
    if (emptyShown) {
      return -2L;
    } else {
      return getComment(position).commentId;
    }
  }

  @Override public void onShowReplies(View v) {
    if (v.getTag() instanceof DiscussionCommentHolder) {
      DiscussionCommentHolder commentHolder = (DiscussionCommentHolder) v.getTag();
      markExpanded(commentHolder.getComment());
      commentHolder.showComments();
    }
  }

  @Override public void onEdit(View v) {
    if (v.getTag() instanceof DiscussionCommentHolder) {
      DsApiDiscussionComment comment = ((DiscussionCommentHolder) v.getTag()).getComment();
      CommentBarFragment fragment = (CommentBarFragment) getActivity().getSupportFragmentManager()
          .findFragmentByTag(CommentBarFragment.TAG);
      if (fragment != null) {
        fragment.startEditing(comment);
      }
      if (listener != null) {
        listener.onCommentSelected((DiscussionCommentHolder) v.getTag(), -1);
      }
    }
  }

  /**
   * Handles a job result by request code. It shows a toast built from response.error, and for
   * likes it also stops the spinner started in onLikeClick. Other codes are ignored.
   */
  @Override public void onCommentResponse(DsApiResponse response, int requestCode) {
    if (requestCode == 4855) {
      ViewUtils.showToast(getContext(),
          ErrorMessages.getErrorMessage(getContext(), R.string.delete_discussion_comment_error, response.error));
    } else if (requestCode == 9857) {
      ViewUtils.showToast(getContext(),
          ErrorMessages.getErrorMessage(getContext(), R.string.like_discussion_comment_error, response.error));

      if (likeProgressView != null) {
        likeProgressView.setLoading(false);
      }
    }
  }

  /**
   * The next getItemCount rereads the cache because the count is reset before the full redraw.
   */
  @Override public void onCursorsChanged() {
    Log.d(TAG, "onDiscussionCursorsChanged()");
    itemCount = -1;
    notifyDataSetChanged();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
      List payloads) {
    // Payloads come from onCommentUpdated: "ADDED_REPLY" refreshes the replies, "LIKE" refreshes
    // the item, and anything else binds the comment with its expanded state.
    super.onBindViewHolder(holder, position, payloads);
    if (holder instanceof EmptyCommentHolder) {
      ((EmptyCommentHolder) holder).showEmptyText();
    } else {
      DsApiDiscussionComment comment = getComment(position);
      // A payload refreshes only part of the item; without one the item is bound in full.
      String fp = firstPayload(payloads);
      switch (fp) {
        case "ADDED_REPLY":
          ((DiscussionCommentHolder) holder).refreshReplies();
          break;
        case "LIKE":
          ((DiscussionCommentHolder) holder).refreshItem();
          break;
        default:
          ((DiscussionCommentHolder) holder).bindComment(comment, expandedComments.contains(comment));
          break;
      }
    }
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // View type 0 is the placeholder from getItemViewType. Every other type gets the comment
    // layout.
    if (viewType != 0) {
      View view = LayoutInflater.from(getContext())
          .inflate(R.layout.item_internal_discussion_comment, parent, false);
      return new DiscussionCommentHolder(this, view);
    } else {
      return new EmptyCommentHolder(this,
          (new TextViewBuilder(getContext())).build());
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // The holder drops its reply views and its expanded flag, so a comment that scrolls back into
    // view shows collapsed.
    if (holder instanceof DiscussionCommentHolder) {
      DiscussionCommentHolder dcHolder = (DiscussionCommentHolder) holder;
      dcHolder.removeComments();
      expandedComments.remove(dcHolder.getComment());
    }
  }

  public DsApiDiscussionComment getComment(int index) {
    // The placeholder row has no comment, so this returns null. Any other index is read straight
    // from the cached list and must be inside it.
    if (itemCount == 0 && index == 0) {
      return null;
    } else {
      return (DsApiDiscussionComment) DataCache.getCommentsFor(listKey, listId).get(index);
    }
  }

  public void setListKey(String pListKey, Long pListId) {
    itemCount = -1;
    listKey = pListKey;
    // A null id is stored as 0. Resetting the count makes the next getItemCount load the new list.
    listId = pListId == null ? 0 : pListId;
    notifyDataSetChanged();
  }

  @Override public void onCommentsLoaded(String listKey, Long listId, int insertAt,
      List comments) {
    // Loads for other lists are ignored. Example: with 10 rows shown and 5 comments loaded at
    // insertAt 10, itemCount becomes 15 and rows 10 to 14 are inserted.
    if (this.listKey.equals(listKey) && ((this.listId == listId))) {
      if (emptyShown) {
        onCursorsChanged();
      } else {
        itemCount += comments.size();
        notifyItemRangeInserted(insertAt, comments.size());
      }
    }
  }

  private void markExpanded(DsApiDiscussionComment comment)
  {
    expandedComments.add(comment);
  }

  @Override public void onCommentUpdated(DsApiDiscussionComment comment, int position,
      String payload) {
    // The payload reaches onBindViewHolder, which uses it to choose a partial refresh.
    notifyItemChanged(position, payload);
  }

  @Override public int getItemViewType(int position) {
    // This reads the cached itemCount, so it relies on getItemCount having run. A stale -1 yields
    // the comment type.
    if (itemCount == 0 && position == 0) {
      return 0;
    }
    return 5;
  }

  public DsApiDiscussionComment getReplyComment() {
    return replyComment;
  }

  public void setReplyComment(DsApiDiscussionComment pReplyComment) {
    replyComment = pReplyComment;
  }

  public Context getContext() {
    return activity;
  }

  public HelperActivity getActivity() {
    return activity;
  }

  public boolean matchesList(String listKey, Long listId) {
    return listKey.equals(this.listKey) && listId.equals(this.listId);
  }

  public void setListener(CommentsAdapterListener pListener) {
    this.listener = pListener;
  }

  public boolean isEmptyShown() {
    return emptyShown;
  }

  /**
   * onEmpty is called when the list becomes empty. onReply and onEdit pass the tapped holder to
   * onCommentSelected with -1.
   */
  public interface CommentsAdapterListener {

    void onEmpty();

    void onCommentSelected(RecyclerView.ViewHolder holder, int moduleOffset);
  }
}
