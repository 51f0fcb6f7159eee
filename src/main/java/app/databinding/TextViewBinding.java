/*
 * Concrete binding for a layout whose root is itself a single DsTextView, exposed as statsText,
 * with no variables or observed fields. The one dirty flag only records that a rebind was
 * requested. executeBindings clears it without touching the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public class TextViewBinding extends ItemBroadcastDetailStatsBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  
  static {
    // Both tables are null because there are no includes and no untagged ids, so mapBindings finds
    // only the root by its tag.
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  /**
   * Starts as -1 so the binding reads as pending until the constructor's invalidateAll and the
   * first pass.
   */
  private long mDirtyFlags = -1L;
  
  public TextViewBinding(DataBindingComponent bindingComponent, View root) {
    // Uses one slot, which holds the root text view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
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
        if (mDirtyFlags != 0) {
            // Stays true from invalidateAll until executeBindings runs.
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

  private TextViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 0 is the root, passed as statsText. localFieldCount is 0 because nothing is observed.
      super(bindingComponent, root, 0
        , (DsTextView) bindings[0]
        );
    // Clears the plain tag that mapBindings used to find this view; setRootTag then attaches this
    // binding to the root.
    this.statsText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
