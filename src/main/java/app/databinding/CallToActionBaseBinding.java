/*
 * Holds typed references to the five views of a call-to-action layout, so callers reach them
 * without lookups and subclasses set them once. The constructor hands the binding component, root
 * and observed-field count to ViewDataBinding before storing the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class CallToActionBaseBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final DsButton actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DsTextView bodyText;

  @NonNull
  public final DsTextView titleView;

  /**
   * Parameter order differs from field order: the title view comes first and the container second,
   * so subclasses must pass views in exactly this order.
   */
  protected CallToActionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleView, RelativeLayout container, DsButton actionButton,
      ProgressBar progressBar, DsTextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.container = container;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.bodyText = bodyText;
  }
}
