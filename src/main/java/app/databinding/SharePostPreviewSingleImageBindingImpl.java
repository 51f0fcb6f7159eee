/*
 * Binds a single-image share preview whose only input is a message string. setMessage stores it,
 * raises bit 0x1, notifies property 32 and requests a rebind. executeBindings then passes the
 * message to the icon loader. Both the message bit and the full-rebind bit 0x2 select that load,
 * so it runs on the first pass and after each new message.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.ui.BindingAdapters;

import com.intel.sharehub.R;

public class SharePostPreviewSingleImageBindingImpl extends SharePostPreviewSingleImageBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.post_info_container, 2);
    sViewsWithIds.put(R.id.post_title, 3);
    sViewsWithIds.put(R.id.post_description, 4);
  }

  private final ConstraintLayout infoContainer;

  public SharePostPreviewSingleImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // There are five slots: the root at 0, the icon at 1, and the id-table views at 2 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private SharePostPreviewSingleImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.icon.setTag(null);
    // The root ConstraintLayout is kept here, separate from the LinearLayout at slot 2 that the
    // superclass receives.
    this.infoContainer = (ConstraintLayout) bindings[0];
    this.infoContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
  public void setMessage(String message) {
    this.mMessage = message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id that setVariable matches below, so property listeners and the variable
    // dispatcher agree.
    notifyPropertyChanged(32);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      if (32 == variableId) {
            setMessage((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Example: a setMessage call before the first pass leaves the flags at 0x3, which still
      // produces one load, not two.
      mDirtyFlags = 0;
    }
        java.lang.String message = mMessage;

        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.loadWithSpinner(this.icon, message);
        }
  }

  // bits: 0x1 message, 0x2 full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
