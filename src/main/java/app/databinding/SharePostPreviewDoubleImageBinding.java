/*
 * Abstract holder for the two-image share preview. Six views passed to the constructor are kept in
 * public final fields and are never reassigned. Title and subtitle live in protected fields that a
 * subclass fills through its setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Views for the two-image share post preview. Title and subtitle go through the abstract setters
 * below. This class has no inflate method of its own.
 */
public abstract class SharePostPreviewDoubleImageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final TextView actionLabel;

  /**
   * Neither field has a getter here, so only subclasses and classes in this package can read them.
   */
  protected String mTitle;

  protected String mSubtitle;

  protected SharePostPreviewDoubleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView leftIcon, ImageView rightIcon, TextView label,
      LinearLayout actionRow, TextView actionLabel) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.label = label;
    this.actionRow = actionRow;
    this.actionLabel = actionLabel;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);
}
