/*
 * Binds a crop screen layout that takes no variables. Five ids map to slots 1-5 of the bindings
 * array, slot 0 holds the root LinearLayout, and the private constructor casts the slots into the
 * base-class views. The only state is a dirty flag that invalidateAll sets and executeBindings
 * clears; no values are written into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;
import com.intel.sharehub.R;

public class CropperBinding extends CropImageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.crop_container, 1);
    sViewsWithIds.put(R.id.cropper_view, 2);
    sViewsWithIds.put(R.id.crop_overlay_view, 3);
    sViewsWithIds.put(R.id.overlay_circle, 4);
    sViewsWithIds.put(androidx.biometric.R.id.image, 5);
  }
  @NonNull
  private final LinearLayout cropContainer;

  private long mDirtyFlags = -1L;

  public CropperBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 covers slot 0 for the root and slots 1-5 for the mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private CropperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter list, not slot order: container 1, overlay
    // 3, cropper 2, image 5, circle 4.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (CropOverlayView) bindings[3]
        , (CropperView) bindings[2]
        , (ImageView) bindings[5]
        , (RelativeLayout) bindings[4]
        );
    // The root is kept in a private field of this class only, and its layout tag is cleared after
    // mapping.
    this.cropContainer = (LinearLayout) bindings[0];
    this.cropContainer.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for any id.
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
