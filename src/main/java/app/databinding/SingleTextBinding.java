/*
 * Exposes one text view of a data binding layout as a final field for a concrete subclass to fill.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SingleTextBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView textView;

  /**
   * Stores the view as passed.
   */
  protected SingleTextBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull DsTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
