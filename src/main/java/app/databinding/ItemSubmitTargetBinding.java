/*
 * Declares the abstract data-binding type for a target-picker row. Callers inflate it through the
 * static helpers, which resolve item_submit_target_all_user to its concrete binding, and then pass
 * a view model to setItem. The checkbox and label fields are assigned once in the protected
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.TargetPickerViewModel;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.intel.sharehub.R;

/**
 * Binds a checkbox and label row to a TargetPickerViewModel held in mItem.
 */
public abstract class ItemSubmitTargetBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Protected field for the item variable, so the concrete subclass that implements setItem can
   * read it.
   */
  protected TargetPickerViewModel mItem;

  protected ItemSubmitTargetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.label = label;
  }

  /**
   * Takes a nullable view model, so the row can also be bound with no item.
   */
  public abstract void setItem(@Nullable TargetPickerViewModel Item);

  @NonNull
  public static ItemSubmitTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSubmitTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_submit_target_all_user and casts the runtime's binding for that layout to this
    // type.
    return ViewDataBinding.<ItemSubmitTargetBinding>inflateInternal(inflater, R.layout.item_submit_target_all_user, root, attachToRoot, component);
  }
}
