/*
 * Holds typed references to the list, the progress bar and the two title texts of the broadcast
 * report stats layout, with binding left to a subclass. The static inflate methods inflate
 * fragment_manager_broadcast_report_stats through ViewDataBinding.inflateInternal. The concrete
 * binding they return passes its mapped views into the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ManagerBroadcastReportStatsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DsTextView statsTitle;

  @NonNull
  public final DsTextView statsSubtitle;

  /**
   * Arguments are positional, and the two DsTextView parameters share a type. Swapping them would
   * compile but would store the title and subtitle in each other's fields.
   */
  protected ManagerBroadcastReportStatsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, ProgressBar progressBar,
      DsTextView statsTitle, DsTextView statsSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.statsTitle = statsTitle;
    this.statsSubtitle = statsSubtitle;
  }

  @NonNull
  public static ManagerBroadcastReportStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form, using the app-wide default binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ManagerBroadcastReportStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ManagerBroadcastReportStatsBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast_report_stats, parent, attachToParent, component);
  }
}
