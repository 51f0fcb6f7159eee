/*
 * Gives typed access to the labelled text input of the item_profile_edit_text layout, which is an
 * EditText and its DsTextView label. Instances are created by inflating that layout through the
 * data binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ProfileEditTextBinding extends ViewDataBinding {
  @NonNull
  public final EditText input;

  @NonNull
  public final DsTextView label;

  protected ProfileEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input, DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
    this.label = label;
  }

  @NonNull
  public static ProfileEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProfileEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the returned binding's root is not yet in root, and the caller
    // must add it.
    return ViewDataBinding.<ProfileEditTextBinding>inflateInternal(inflater, R.layout.item_profile_edit_text, root, attachToRoot, component);
  }
}
