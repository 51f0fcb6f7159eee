/*
 * Binds a four-image gallery laid out in a ConstraintLayout root, with no data variables. Four ids
 * map to four ImageViews handed to the superclass; the root keeps its own private field because
 * the superclass does not receive it. After construction the binding passes only clear the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class ImageGalleryFourBindingImpl extends ImageGalleryFourBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The image ids occupy slots 1 to 4 and the root occupies slot 0, which is why mapBindings
    // below asks for 5 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_gallery_four_first, 1);
    sViewsWithIds.put(R.id.image_gallery_four_second, 2);
    sViewsWithIds.put(R.id.image_gallery_four_third, 3);
    sViewsWithIds.put(R.id.image_gallery_four_fourth, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // dirty flag
  private  long dirtyFlags = -1L;
  public ImageGalleryFourBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // With R.id.image_gallery_four_first mapped to 1 above, bindings[1] is that ImageView, and the
    // same holds up to bindings[4] for the fourth.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ImageGalleryFourBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 1 to 4 go to imageOne to imageFour, in the superclass parameter order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        );
    // The root is the only view kept privately; the cast assumes the layout's root is a
    // ConstraintLayout and fails with ClassCastException if it is not.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty (0x1) so that hasPendingBindings reports true until the first pass
    // clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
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
    // Returns true for any variable id and stores nothing, so callers cannot use the result to
    // detect an unknown variable.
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
      this.dirtyFlags = 0;
    }
  }
}
