/*
 * Holds the single text view of the empty recipients item, with binding left to a subclass. The
 * static inflate methods create it from item_recipients_empty through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class RecipientsEmptyBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView emptyText;

  protected RecipientsEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
  }

  @NonNull
  public static RecipientsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates using the default binding component, so both overloads inflate the same layout.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecipientsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<RecipientsEmptyBinding>inflateInternal(inflater, R.layout.item_recipients_empty, parent, attachToParent, component);
  }
}
