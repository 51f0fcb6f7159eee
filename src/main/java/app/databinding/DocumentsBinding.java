/*
 * Binds a layout whose root is a frame layout holding one documents view, and passes that child to
 * the superclass. It keeps no variables of its own. The public constructor maps the view tree into
 * a two-slot array. The private constructor casts the slots and then schedules a first rebind. The
 * dirty flag is the only state, and it is read and written under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class DocumentsBinding extends CustomPageDocumentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the documents view id to slot 1 of the bindings array; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.documents_view, 1);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 1.
   */
  private long mDirtyFlags = -1L;
  private final FrameLayout mboundView0;
  public DocumentsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private DocumentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.android.voicestorm.customviews.DocumentsView) bindings[1]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the tag on the root once mapping has captured the view.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can be looked up from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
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
    // Accepts any id and value and stores nothing, because this class holds no variables to set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flag, since there are no expressions to evaluate; hasPendingBindings reports
    // false after this.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
