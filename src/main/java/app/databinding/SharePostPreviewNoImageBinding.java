/*
 * Holds a label TextView and a value TextView along with their text variables. The two setters are
 * abstract, so the generated subclass stores the strings and refreshes the views. No inflate
 * factory is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SharePostPreviewNoImageBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  /**
   * Filled by the generated subclass. It is null until a setter supplies text.
   */
  protected String valueText;

  protected String labelText;

  protected SharePostPreviewNoImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelView, TextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelView = labelView;
    this.valueView = valueView;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setDescription(@Nullable String description);
}
