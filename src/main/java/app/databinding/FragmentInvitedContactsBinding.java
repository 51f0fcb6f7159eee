/*
 * Holds the header text and the contact list of the fragment_invited_contacts layout, and inflates
 * that layout through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

abstract public class FragmentInvitedContactsBinding extends ViewDataBinding {

  @NonNull
  public final DsTextView headerText;

  @NonNull
  public final RecyclerView contactsList;

  protected FragmentInvitedContactsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsTextView headerText, RecyclerView contactsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.contactsList = contactsList;
  }

  @NonNull
  public static FragmentInvitedContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component; the four-argument overload does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInvitedContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // When attachToRoot is true, the inflated view is also added to root. The generic result is
    // cast to this class, so the layout must produce a binding of this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invited_contacts, root, attachToRoot, bindingComponent);
  }
}
