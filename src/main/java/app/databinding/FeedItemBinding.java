/*
 * Abstract data binding for a feed item layout. It holds forty-two final fields, which a subclass
 * fills through the one constructor; the constructor copies each argument into the field of the
 * same name. Most fields are plain or custom views. Three of them are bindings of other layouts,
 * so their views are reached through those objects. The class declares no variables, no inflate
 * helpers and no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Extends ViewDataBinding directly and adds only fields, so all rebinding behaviour comes from the
 * base class and from any subclass.
 */
abstract public class FeedItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final DocumentsView documentsView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final DsTextView authorName;

  @NonNull
  public final LinearLayout authorRow;

  @NonNull
  public final DsTextView timeText;

  @NonNull
  public final DsTextView commentText;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final ImageButton moreButton;

  /**
   * A NoteViewBinding, not a View: its root and its children are reached through this object.
   */
  @NonNull
  public final NoteViewBinding avatarBinding;

  @NonNull
  public final FrameLayout pollContainer;

  @NonNull
  public final DsTextView pollQuestion;

  @NonNull
  public final DsTextView pollStatus;

  @NonNull
  public final LinearLayout reactionsRow;

  @NonNull
  public final DsTextView likeCount;

  @NonNull
  public final CreatorView creatorView;

  @NonNull
  public final LinearLayout attachmentRow;

  /**
   * Typed as DiscussionSettingsBinding, so the views it holds are reached through this binding.
   */
  @NonNull
  public final DiscussionSettingsBinding linkPreview;

  /**
   * An ImageQuickPollView, a type separate from the QuickPollView held in quickPollView.
   */
  @NonNull
  public final ImageQuickPollView imageQuickPoll;

  @NonNull
  public final LinearLayout quickPollRow;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final LinearLayout replyRow;

  @NonNull
  public final RelativeLayout mediaLayout;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final LinkButton linkButton;

  @NonNull
  public final LinearLayout tagRow;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final DsTextView dateText;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final QuickPollView quickPollView;

  /**
   * A FeedShareBinding rather than a View, so its views are reached through it.
   */
  @NonNull
  public final FeedShareBinding reactionBar;

  @NonNull
  public final DsTextView headline;

  @NonNull
  public final DsTextView bodyText;

  @NonNull
  public final DsTextView footerText;

  @NonNull
  public final DsTextView counterText;

  @NonNull
  public final LinearLayout statusRow;

  @NonNull
  public final PostView postView;

  @NonNull
  public final DsTextView excerptText;

  @NonNull
  public final TranslateView translateView;

  @NonNull
  public final DsButton followButton;

  @NonNull
  public final SocialReactionsView socialReactions;

  /**
   * Forty-two arguments follow the three that go to ViewDataBinding, in field order. Many of them
   * share a type, as in the runs of DsTextView and LinearLayout, so arguments passed in the wrong
   * order still compile but bind the wrong views.
   */
  protected FeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton shareButton, DocumentsView documentsView, View divider,
      FrameLayout mediaContainer, DsTextView authorName, LinearLayout authorRow, DsTextView timeText,
      DsTextView commentText, LinearLayout footerRow, ImageButton moreButton,
      NoteViewBinding avatarBinding, FrameLayout pollContainer, DsTextView pollQuestion,
      DsTextView pollStatus, LinearLayout reactionsRow, DsTextView likeCount,
      CreatorView creatorView, LinearLayout attachmentRow, DiscussionSettingsBinding linkPreview,
      ImageQuickPollView imageQuickPoll, LinearLayout quickPollRow, ImageButton bookmarkButton,
      LinearLayout replyRow, RelativeLayout mediaLayout, MediaView mediaView, LinkButton linkButton,
      LinearLayout tagRow, ImageView thumbnail, DsTextView dateText, DsTextView subtitleText,
      QuickPollView quickPollView, FeedShareBinding reactionBar, DsTextView headline,
      DsTextView bodyText, DsTextView footerText, DsTextView counterText, LinearLayout statusRow,
      PostView postView, DsTextView excerptText, TranslateView translateView, DsButton followButton,
      SocialReactionsView socialReactions) {
    // _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored as given. The @NonNull marks are not checked here, so a null
    // argument would be kept.
    this.shareButton = shareButton;
    this.documentsView = documentsView;
    this.divider = divider;
    this.mediaContainer = mediaContainer;
    this.authorName = authorName;
    this.authorRow = authorRow;
    this.timeText = timeText;
    this.commentText = commentText;
    this.footerRow = footerRow;
    this.moreButton = moreButton;
    this.avatarBinding = avatarBinding;
    this.pollContainer = pollContainer;
    this.pollQuestion = pollQuestion;
    this.pollStatus = pollStatus;
    this.reactionsRow = reactionsRow;
    this.likeCount = likeCount;
    this.creatorView = creatorView;
    this.attachmentRow = attachmentRow;
    this.linkPreview = linkPreview;
    this.imageQuickPoll = imageQuickPoll;
    this.quickPollRow = quickPollRow;
    this.bookmarkButton = bookmarkButton;
    this.replyRow = replyRow;
    this.mediaLayout = mediaLayout;
    this.mediaView = mediaView;
    this.linkButton = linkButton;
    this.tagRow = tagRow;
    this.thumbnail = thumbnail;
    this.dateText = dateText;
    this.subtitleText = subtitleText;
    this.quickPollView = quickPollView;
    this.reactionBar = reactionBar;
    this.headline = headline;
    this.bodyText = bodyText;
    this.footerText = footerText;
    this.counterText = counterText;
    this.statusRow = statusRow;
    this.postView = postView;
    this.excerptText = excerptText;
    this.translateView = translateView;
    this.followButton = followButton;
    this.socialReactions = socialReactions;
  }
}
