/*
 * Wraps an inflated broadcast attachment layout so code can reach its views without looking them
 * up again. The static bind method searches the given root for fourteen child views by resource
 * id. It binds the author child through PostAuthorBinding and uses the root itself as
 * broadcastAttachmentRoot. Instances are created only after every lookup has returned a view. If
 * any lookup finds nothing, bind throws a NullPointerException that names the missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public final class BroadcastAttachmentBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout. getRoot returns it, and
   * broadcastAttachmentRoot refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding, not a view. bind wraps the found author_view child with
   * PostAuthorBinding.bind, so the author's own views are reached through this object.
   */
  @NonNull
  public final PostAuthorBinding authorView;

  @NonNull
  public final DsTextView broadcastAttachmentExtraInfo;

  @NonNull
  public final View broadcastAttachmentLine;

  @NonNull
  public final View broadcastAttachmentLine2;

  @NonNull
  public final DsTextView broadcastAttachmentLiveStreamBadge;

  @NonNull
  public final MediaView broadcastAttachmentMedia;

  @NonNull
  public final LinearLayout broadcastAttachmentRoot;

  @NonNull
  public final DsTextView broadcastAttachmentStreamStatus;

  @NonNull
  public final DsTextView broadcastAttachmentTitle;

  @NonNull
  public final DsButton broadcastViewWatchLiveButton;

  @NonNull
  public final LinearLayout livestreamScheduledDate;

  @NonNull
  public final DsTextView livestreamScheduledDay;

  @NonNull
  public final DsTextView livestreamScheduledMonth;

  @NonNull
  public final DsTextView postPublishDate;

  @NonNull
  public final SocialReactionsView socialReactionsView;

  /**
   * The constructor is private, so only bind creates instances. bind calls it only after every
   * lookup has succeeded, which keeps each field non-null.
   */
  private BroadcastAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull PostAuthorBinding authorView, @NonNull DsTextView broadcastAttachmentExtraInfo,
      @NonNull View broadcastAttachmentLine, @NonNull View broadcastAttachmentLine2,
      @NonNull DsTextView broadcastAttachmentLiveStreamBadge,
      @NonNull MediaView broadcastAttachmentMedia, @NonNull LinearLayout broadcastAttachmentRoot,
      @NonNull DsTextView broadcastAttachmentStreamStatus,
      @NonNull DsTextView broadcastAttachmentTitle, @NonNull DsButton broadcastViewWatchLiveButton,
      @NonNull LinearLayout livestreamScheduledDate, @NonNull DsTextView livestreamScheduledDay,
      @NonNull DsTextView livestreamScheduledMonth, @NonNull DsTextView postPublishDate,
      @NonNull SocialReactionsView socialReactionsView) {
    this.rootView = rootView;
    this.authorView = authorView;
    this.broadcastAttachmentExtraInfo = broadcastAttachmentExtraInfo;
    this.broadcastAttachmentLine = broadcastAttachmentLine;
    this.broadcastAttachmentLine2 = broadcastAttachmentLine2;
    this.broadcastAttachmentLiveStreamBadge = broadcastAttachmentLiveStreamBadge;
    this.broadcastAttachmentMedia = broadcastAttachmentMedia;
    this.broadcastAttachmentRoot = broadcastAttachmentRoot;
    this.broadcastAttachmentStreamStatus = broadcastAttachmentStreamStatus;
    this.broadcastAttachmentTitle = broadcastAttachmentTitle;
    this.broadcastViewWatchLiveButton = broadcastViewWatchLiveButton;
    this.livestreamScheduledDate = livestreamScheduledDate;
    this.livestreamScheduledDay = livestreamScheduledDay;
    this.livestreamScheduledMonth = livestreamScheduledMonth;
    this.postPublishDate = postPublishDate;
    this.socialReactionsView = socialReactionsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadcastAttachmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id of the
    // lookup that failed.
    int id;
    // Any lookup that returns null breaks out of this block. That skips the return and falls
    // through to the exception below, so a binding is returned only if all fourteen lookups find a
    // view.
    missingId: {
      id = R.id.author_view;
      // findChildViewById searches the children of rootView, not rootView itself, so the root's
      // own id is never matched here.
      View authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }
      // The author layout is bound as soon as it is found, before the remaining lookups run.
      PostAuthorBinding binding_authorView = PostAuthorBinding.bind(authorView);

      id = R.id.broadcast_attachment_extra_info;
      DsTextView broadcastAttachmentExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (broadcastAttachmentExtraInfo == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_line;
      View broadcastAttachmentLine = ViewBindings.findChildViewById(rootView, id);
      if (broadcastAttachmentLine == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_line2;
      View broadcastAttachmentLine2 = ViewBindings.findChildViewById(rootView, id);
      if (broadcastAttachmentLine2 == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_live_stream_badge;
      DsTextView broadcastAttachmentLiveStreamBadge = ViewBindings.findChildViewById(rootView, id);
      if (broadcastAttachmentLiveStreamBadge == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_media;
      MediaView broadcastAttachmentMedia = ViewBindings.findChildViewById(rootView, id);
      if (broadcastAttachmentMedia == null) {
        break missingId;
      }

      // The root is not looked up; it becomes broadcastAttachmentRoot directly. rootView must
      // therefore be a LinearLayout, or this cast throws ClassCastException before any of the
      // later lookups run.
      LinearLayout broadcastAttachmentRoot = (LinearLayout) rootView;

      id = R.id.broadcast_attachment_stream_status;
      DsTextView broadcastAttachmentStreamStatus = ViewBindings.findChildViewById(rootView, id);
      if (broadcastAttachmentStreamStatus == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_title;
      DsTextView broadcastAttachmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (broadcastAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.broadcast_view_watch_live_button;
      DsButton broadcastViewWatchLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (broadcastViewWatchLiveButton == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_date;
      LinearLayout livestreamScheduledDate = ViewBindings.findChildViewById(rootView, id);
      if (livestreamScheduledDate == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_day;
      DsTextView livestreamScheduledDay = ViewBindings.findChildViewById(rootView, id);
      if (livestreamScheduledDay == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_month;
      DsTextView livestreamScheduledMonth = ViewBindings.findChildViewById(rootView, id);
      if (livestreamScheduledMonth == null) {
        break missingId;
      }

      id = R.id.post_publish_date;
      DsTextView postPublishDate = ViewBindings.findChildViewById(rootView, id);
      if (postPublishDate == null) {
        break missingId;
      }

      id = R.id.social_reactions_view;
      SocialReactionsView socialReactionsView = ViewBindings.findChildViewById(rootView, id);
      if (socialReactionsView == null) {
        break missingId;
      }

      // Each argument has passed its null check by this point. rootView is cast again for the
      // private rootView field, so getRoot and broadcastAttachmentRoot return the same object.
      return new BroadcastAttachmentBinding((LinearLayout) rootView, binding_authorView,
          broadcastAttachmentExtraInfo, broadcastAttachmentLine, broadcastAttachmentLine2,
          broadcastAttachmentLiveStreamBadge, broadcastAttachmentMedia, broadcastAttachmentRoot,
          broadcastAttachmentStreamStatus, broadcastAttachmentTitle,
          broadcastViewWatchLiveButton, livestreamScheduledDate, livestreamScheduledDay,
          livestreamScheduledMonth, postPublishDate, socialReactionsView);
    }
    // id still holds the last id that was tried. For example, if every lookup up to
    // broadcast_attachment_title succeeds and that one returns null, id equals
    // R.id.broadcast_attachment_title. getResourceName then gives its full
    // package:id/broadcast_attachment_title name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
