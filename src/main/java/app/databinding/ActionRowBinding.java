/*
 * Holds the icon, label and action button of an action row, so that a concrete data binding class
 * can pass them in once and callers reach them as final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ActionRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final DsTextView label;

  @NonNull
  public final DsButton actionButton;

  /**
   * Forwards the local field count to ViewDataBinding; the three views are stored as given.
   */
  protected ActionRowBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ImageView icon, @NonNull DsTextView label,
      @NonNull DsButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
    this.actionButton = actionButton;
  }
}
