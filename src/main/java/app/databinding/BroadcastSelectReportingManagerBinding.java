/*
 * Abstract data-binding holder for a layout with an EditText exposed as filterText and a
 * RecyclerView exposed as managerList. Callers use the static inflate methods, which pass the
 * fragment_broadcast_select_reporting_manager layout to ViewDataBinding.inflateInternal and return
 * the binding that the data-binding runtime builds for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

public abstract class BroadcastSelectReportingManagerBinding extends ViewDataBinding {
  public final EditText filterText;

  public final RecyclerView managerList;

  protected BroadcastSelectReportingManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText filterText, RecyclerView managerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterText = filterText;
    this.managerList = managerList;
  }

  public static BroadcastSelectReportingManagerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component set through DataBindingUtil, then delegates to
    // the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static BroadcastSelectReportingManagerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
    return ViewDataBinding.<BroadcastSelectReportingManagerBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_reporting_manager, root, attachToRoot, _bindingComponent);
  }
}
