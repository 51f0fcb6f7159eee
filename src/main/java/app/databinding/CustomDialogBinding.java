/*
 * Binds the custom dialog layout. The public constructor maps six views from the inflated tree,
 * passes five of them to BaseDialogBinding and keeps the LinearLayout root itself. Its only
 * binding work is one touch-area call on primaryButton, which is driven by a single dirty bit that
 * starts set and that invalidateAll sets again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;
import app.ui.BindingAdapters;

public class CustomDialogBinding extends BaseDialogBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The values are slots in the array that mapBindings returns. Slot 0 is the root, and slot 1
    // is a view found by its binding tag because it has no entry here.
    sViewsWithIds.put(R.id.custom_dialog_image_view, 2);
    sViewsWithIds.put(R.id.custom_dialog_title_view, 3);
    sViewsWithIds.put(R.id.custom_dialog_message_view, 4);
    sViewsWithIds.put(R.id.custom_dialog_positive_button, 5);
  }

  /**
   * Starts at -1, with every bit set, so bindings count as pending until the first executeBindings
   * clears them.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final LinearLayout rootLayout;

  public CustomDialogBinding(DataBindingComponent component, View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }

    // Bit 0 is the only flag in use, so this runs once after construction and again after each
    // invalidateAll.
    if ((dirtyFlags & 1L) != 0) {
      BindingAdapters.expandTouchArea(this.primaryButton,
          20f);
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

  private CustomDialogBinding(DataBindingComponent component, View view,
      Object[] bindings) {
    super(component, view, 0
        , (android.widget.ImageView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[1]
        , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[5]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
       );
    this.primaryButton.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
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
