/*
 * Concrete data binding for a layout with no variables. It only maps the root LinearLayout and the
 * three views named in sViewsWithIds into the SelectOrganizationBinding fields. Dirty state is a
 * single flag. invalidateAll sets the flag and requests a rebind, and executeBindings just clears
 * it, since there are no expressions to evaluate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ReportingOptionsBinding extends SelectOrganizationBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  
  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is reserved for
    // the root container.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.reporting_manager, 1);
    sViewsWithIds.put(R.id.selected_organizations, 2);
    sViewsWithIds.put(R.id.selection_options, 3);
  }
  
  /**
   * Starts with every bit set, so the binding counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  private final LinearLayout container;
  public ReportingOptionsBinding(DataBindingComponent bindingComponent, View root) {
    // Uses four slots: the root plus the three ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Returns true from construction or invalidateAll until the next executeBindings clears
        // the flag.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  @Override
  public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables; every id is reported as handled.
      return true;
  }

  /**
   * Slots 1 to 3 fill the superclass fields in constructor order, so any renumbering in
   * sViewsWithIds must be mirrored here. localFieldCount is 0 because nothing is observed.
   */
  private ReportingOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
        , (DsTextView) bindings[1]
        , (DsTextView) bindings[2]
        , (ListView) bindings[3]
        );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    // Stores this binding on the root so it can later be found from the view.
    setRootTag(root);
    // Marks the binding dirty and schedules the first, empty, binding pass.
    invalidateAll();
  }

}
