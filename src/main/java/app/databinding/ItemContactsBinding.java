/*
 * Gives a contact row's four views to callers as final fields, filled once by a concrete data
 * binding subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Abstract binding for a contact row: primary and secondary text, a check box and an icon.
 */
public abstract class ItemContactsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView primaryText;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final DsTextView secondaryText;

  @NonNull
  public final ImageView icon;

  /**
   * Views are kept exactly as passed, with no lookup or check of their own.
   */
  protected ItemContactsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull DsTextView primaryText, @NonNull CheckBox checkBox,
      @NonNull DsTextView secondaryText, @NonNull ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.checkBox = checkBox;
    this.secondaryText = secondaryText;
    this.icon = icon;
  }
}
