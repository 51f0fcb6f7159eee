/*
 * Data-binding class for one stats row item, inflating item_broadcast_detail_stats and exposing
 * its single DsTextView.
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

public abstract class ItemBroadcastDetailStatsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView statsText;

  protected ItemBroadcastDetailStatsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsTextView statsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statsText = statsText;
  }

  @NonNull
  public static ItemBroadcastDetailStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers without a custom binding
    // component can use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBroadcastDetailStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaching it to root only when attachToRoot is true,
    // and returns the binding made for it cast to this class.
    return ViewDataBinding.<ItemBroadcastDetailStatsBinding>inflateInternal(inflater, R.layout.item_broadcast_detail_stats, root, attachToRoot, component);
  }
}
