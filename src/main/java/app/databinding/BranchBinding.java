/*
 * Binds a dialog layout whose views are found once and then never updated by expressions. The
 * constructor maps four view slots into an array, passes the container, message and title views to
 * the superclass, and schedules one rebind. The dirty-flag field is the only mutable state:
 * invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

public class BranchBinding extends BranchDialogBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.branch_title, 1);
    sViewsWithIds.put(R.id.branch_container, 2);
    sViewsWithIds.put(R.id.branch_message, 3);
  }

  private final android.widget.LinearLayout branchContainer;

  public BranchBinding(DataBindingComponent bindingComponent, View root) {
    // Slot 0 is the root, and slots 1 to 3 come from the id table above. The array size of 4
    // therefore has to stay one more than the largest index in that table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private BranchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        );
    this.branchContainer = (android.widget.LinearLayout) bindings[0];
    this.branchContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private  long mDirtyFlags = 0xffffffffffffffffL;
}
