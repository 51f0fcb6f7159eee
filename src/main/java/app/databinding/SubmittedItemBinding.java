/*
 * Declares the view handles of a submitted post item: a root layout, an author header, media,
 * action counts, content, link, a PostView and a footer. It has no variables and no inflate
 * methods, so instances come only from a generated subclass that passes every view into the
 * protected constructor in order and reads them back through the final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SubmittedItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout postRootLayout;

  @NonNull
  public final View divider;

  /**
   * A nested binding for an included layout rather than a view; the header's own views are reached
   * through it.
   */
  @NonNull
  public final NoteViewBinding authorHeader;

  @NonNull
  public final DsTextView authorName;

  @NonNull
  public final RelativeLayout mediaContainer;

  /**
   * MediaView and PostView are the app's custom views; the remaining handles are platform layouts
   * and DsTextView labels.
   */
  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final LinearLayout actionsLayout;

  /**
   * Like, comment and share counts, timestamp, content, link and footer are all DsTextView; the
   * constructor assigns them by position, so passing them in a different order still compiles but
   * mixes the labels up.
   */
  @NonNull
  public final DsTextView likeCountText;

  @NonNull
  public final DsTextView commentCountText;

  @NonNull
  public final DsTextView shareCountText;

  @NonNull
  public final DsTextView timestampText;

  @NonNull
  public final DsTextView contentText;

  @NonNull
  public final DsTextView linkText;

  @NonNull
  public final PostView postView;

  @NonNull
  public final DsTextView footerText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * The local field count is passed straight to the base class; this class adds no observable
   * fields of its own.
   */
  protected SubmittedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout postRootLayout, View divider, NoteViewBinding authorHeader,
      DsTextView authorName, RelativeLayout mediaContainer, MediaView mediaView,
      LinearLayout actionsLayout, DsTextView likeCountText, DsTextView commentCountText,
      DsTextView shareCountText, DsTextView timestampText, DsTextView contentText,
      DsTextView linkText, PostView postView, DsTextView footerText, LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postRootLayout = postRootLayout;
    this.divider = divider;
    this.authorHeader = authorHeader;
    this.authorName = authorName;
    this.mediaContainer = mediaContainer;
    this.mediaView = mediaView;
    this.actionsLayout = actionsLayout;
    this.likeCountText = likeCountText;
    this.commentCountText = commentCountText;
    this.shareCountText = shareCountText;
    this.timestampText = timestampText;
    this.contentText = contentText;
    this.linkText = linkText;
    this.postView = postView;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
  }
}
