/*
 * Declares the view fields of a share feed item binding: thirteen final references to its share
 * view, image buttons, text views and containers. It has no variables and no inflate or bind
 * methods. A subclass supplies the views through the protected constructor. That constructor
 * passes the component, root and observable slot count to ViewDataBinding and stores each view in
 * the field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class FeedShareBinding extends ViewDataBinding {
  @NonNull
  public final ShareView shareView;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final LinearLayout categoriesContainer;

  @NonNull
  public final ImageButton chevronButton;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ImageButton expandButton;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final DsTextView titleView;

  @NonNull
  public final DsTextView subtitleView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout bottomContainer;

  /**
   * The views are passed by position and several share a type. Swapping two ImageButton or
   * LinearLayout arguments would still compile but bind the wrong view to a field.
   */
  protected FeedShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShareView shareView, ImageButton shareButton, LinearLayout tagsContainer,
      LinearLayout categoriesContainer, ImageButton chevronButton, LinearLayout titleContainer,
      ImageButton expandButton, LinearLayout footerContainer, DsTextView titleView,
      DsTextView subtitleView, LinearLayout actionContainer, ImageButton closeButton,
      LinearLayout bottomContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareView = shareView;
    this.shareButton = shareButton;
    this.tagsContainer = tagsContainer;
    this.categoriesContainer = categoriesContainer;
    this.chevronButton = chevronButton;
    this.titleContainer = titleContainer;
    this.expandButton = expandButton;
    this.footerContainer = footerContainer;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionContainer = actionContainer;
    this.closeButton = closeButton;
    this.bottomContainer = bottomContainer;
  }
}
