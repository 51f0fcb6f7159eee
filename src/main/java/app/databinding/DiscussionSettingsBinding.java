/*
 * Defines the abstract base for the discussion settings layout binding, holding final references
 * to its text views, containers, dividers, checkboxes and header view. A generated subclass finds
 * these views and passes them in through the constructor, and the fields are fixed from then on.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class DiscussionSettingsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout ackContainer;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final LinearLayout mentionsContainer;

  @NonNull
  public final DsApiCheckBox ackCheckBox;

  @NonNull
  public final DsApiCheckBox emailCheckBox;

  @NonNull
  public final LinearLayout recipientsContainer;

  @NonNull
  public final DsApiCheckBox mentionsCheckBox;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final DsTextView recipientsText;

  @NonNull
  public final DiscussionHeaderView headerView;

  @NonNull
  public final DsTextView footerText;

  /**
   * The arguments are stored in the same order they are given; _localFieldCount tells
   * ViewDataBinding how many observable fields the subclass tracks.
   */
  protected DiscussionSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsTextView titleText, LinearLayout ackContainer,
      View topDivider, View bottomDivider, LinearLayout emailContainer,
      LinearLayout mentionsContainer, DsApiCheckBox ackCheckBox, DsApiCheckBox emailCheckBox,
      LinearLayout recipientsContainer, DsApiCheckBox mentionsCheckBox,
      LinearLayout optionsContainer, DsTextView recipientsText, DiscussionHeaderView headerView,
      DsTextView footerText) {
    // The superclass must be built first, and each field is final, so all of them are set here
    // exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.ackContainer = ackContainer;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.emailContainer = emailContainer;
    this.mentionsContainer = mentionsContainer;
    this.ackCheckBox = ackCheckBox;
    this.emailCheckBox = emailCheckBox;
    this.recipientsContainer = recipientsContainer;
    this.mentionsCheckBox = mentionsCheckBox;
    this.optionsContainer = optionsContainer;
    this.recipientsText = recipientsText;
    this.headerView = headerView;
    this.footerText = footerText;
  }
}
