/*
 * Declares the views of the organization picker layout: a title, a subtitle and an organization
 * list. It inflates that layout through the data binding runtime, which constructs the concrete
 * subclass. The three-argument inflate uses the default binding component; the four-argument one
 * lets a caller pass its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class SelectOrganizationBinding extends ViewDataBinding {
  public final ListView organizationList;

  public final DsTextView subtitleText;

  public final DsTextView titleText;

  protected SelectOrganizationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, DsTextView subtitleText, ListView organizationList) {
    // The superclass is set up before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.organizationList = organizationList;
  }

  public static SelectOrganizationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static SelectOrganizationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // inflateInternal inflates the layout and binds it; attachToParent decides whether the root is
    // added to parent.
    return ViewDataBinding.<SelectOrganizationBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_organization, parent, attachToParent, component);
  }
}
