/*
 * Binds a profile field row with a name view and a value view and no bound expressions. The
 * constructor maps three slots, hands the name and value views to the superclass, keeps the root
 * LinearLayout in a private field, and requests one rebind. Later passes only reset the dirty
 * flags, so the views keep whatever text other code sets on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

public class ProfileFieldItemBindingImpl extends ProfileFieldItemBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.profile_field_name, 1);
    sViewsWithIds.put(R.id.profile_field_value, 2);
  }

  /**
   * Holds the root view from slot 0 so its tag can be cleared; nothing reads it afterwards.
   */
  private final LinearLayout profileContainer;

  public ProfileFieldItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ProfileFieldItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        );
    this.profileContainer = (android.widget.LinearLayout) bindings[0];
    this.profileContainer.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones field initializer with the single full-rebind bit, so
    // hasPendingBindings stays true until the first pass.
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
