/*
 * Binds a bottom sheet layout whose root is a NestedScrollView holding a title text and an options
 * container, with no data variables. The public constructor has mapBindings fill a three-slot
 * array, and the private constructor casts those slots into the superclass fields. Every later
 * binding pass only clears the dirty flag, so nothing is written to the views after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class BottomSheetScheduleBinding extends BottomSheetBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is always the root view, and these two ids take slots 1 and 2. That is why
    // mapBindings is asked for 3 slots; adding an id here means raising that count.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_sheet_title, 1);
    sViewsWithIds.put(R.id.schedule_options_container, 2);
  }

  // dirty flag
  private  long dirtyFlags = -1L;
  public BottomSheetScheduleBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private BottomSheetScheduleBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.core.widget.NestedScrollView) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        );
    // The root view is bindings[0], so this clears the root's own tag before setRootTag attaches
    // this binding to the same view.
    this.scrollView.setTag(null);
    setRootTag(root);
    // The dirty field starts at -1L (every bit set); this call narrows it to 0x1 and asks the base
    // class to schedule a pass that ends in executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is guarded by this object's lock because invalidation and the binding pass may run
    // on different threads.
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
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

  @Override
  protected void executeBindings() {
    // Nothing is bound here, so a pass just resets the flag to 0, after which hasPendingBindings
    // returns false until the next invalidateAll.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
