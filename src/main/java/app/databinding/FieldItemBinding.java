/*
 * Binds a list row rooted at a linear layout that holds a label, a value text and an edit button,
 * and exposes those three views through the superclass. It binds no variables. Mapping fills a
 * four-slot array, the constructor casts its entries, and invalidateAll then marks the single
 * dirty bit so that one empty binding pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class FieldItemBinding extends ItemProfileEditNextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 3 hold the label, the value and the edit button; the array size of 4 adds the root
   * at slot 0.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.label, 1);
    sViewsWithIds.put(R.id.value, 2);
    sViewsWithIds.put(R.id.edit, 3);
  }

  private long mDirtyFlags = -1L;
  private final LinearLayout mboundView0;
  public FieldItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FieldItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the views in edit, label, value order, so slot 3 is passed first here.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the one flag rather than ORing it, so a pass that is already pending simply stays
        // pending.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads the flag under the same lock that guards every write to it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every id and stores nothing.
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
}
