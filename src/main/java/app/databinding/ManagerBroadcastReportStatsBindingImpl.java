/*
 * Concrete binding for the manager broadcast report stats layout. It maps five views, passes four
 * of them to ManagerBroadcastReportStatsBinding and keeps the FrameLayout root. The layout has no
 * binding expressions, so executeBindings only clears the dirty flags, and no variables or
 * observed fields are tracked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class ManagerBroadcastReportStatsBindingImpl extends ManagerBroadcastReportStatsBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots in the mapBindings array; slot 0 is the root, which makes five slots in all.
    sViewsWithIds.put(R.id.non_global_manager_warning, 1);
    sViewsWithIds.put(R.id.recipients_total, 2);
    sViewsWithIds.put(R.id.broadcast_report_recipients_list, 3);
    sViewsWithIds.put(R.id.lower_stats_loading, 4);
  }

  private long mDirtyFlags = -1;

  @NonNull
  private final FrameLayout container;

  public ManagerBroadcastReportStatsBindingImpl(DataBindingComponent component, View view) {
    // The count 5 must be the highest slot, 4, plus one, or the array has no room for that slot.
    this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private ManagerBroadcastReportStatsBindingImpl(DataBindingComponent component, View view,
      Object[] bindings) {
    // The casts follow sViewsWithIds, not slot order: the list is slot 3, the loading bar is slot
    // 4, and the two texts come from slots 1 and 2.
    super(component, view, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.ProgressBar) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
       );
    this.container = (android.widget.FrameLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
