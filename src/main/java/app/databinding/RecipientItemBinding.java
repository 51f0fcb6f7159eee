/*
 * Gives typed access to a recipient row made of a nested user item binding and a selection check
 * box, and inflates the item_recipient layout into this type. The three-argument inflate fills in
 * the default binding component and delegates to the four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class RecipientItemBinding extends ViewDataBinding {
  /**
   * The nested layout's own binding; its views are reached through it.
   */
  @NonNull
  public final UserItemBinding recipientView;

  @NonNull
  public final CheckBox selectCheckBox;

  protected RecipientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserItemBinding recipientView, CheckBox selectCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recipientView = recipientView;
    this.selectCheckBox = selectCheckBox;
  }

  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent,
    @Nullable Object component) {
    // The cast assumes the binding for this layout extends this class; otherwise a
    // ClassCastException is thrown.
    return (RecipientItemBinding)inflateInternal(inflater, R.layout.item_recipient, parent, attachToParent, component);

  }
}
