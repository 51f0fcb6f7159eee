/*
 * Maps the six views of a document list row into the fields of ListItemBinding and does no data
 * binding beyond that. The binding pass only clears the dirty flags, and setVariable ignores
 * whatever it is given, so this class puts no data into the views. Its lifecycle is limited to
 * construction: mapping, clearing the container's tag, setting the root tag, then one
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class DocumentsItemBinding extends ListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includes = null;
    // Slots 1 to 5 are found by view id through this map; slot 0 is filled without it.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.documents_view, 1);
    viewIdMap.put(R.id.document_image_icon, 2);
    viewIdMap.put(R.id.documents_view_filename, 3);
    viewIdMap.put(R.id.documents_view_delete, 4);
    viewIdMap.put(R.id.documents_shorten_url, 5);
  }

  /**
   * Begins with all bits set. The constructor's invalidateAll lowers it to 0x1, and the first
   * binding pass clears it.
   */
  private long mDirtyFlags = -1L;

  public DocumentsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    // No views change here; the pass exists only to clear the flags that hasPendingBindings
    // reports.
    synchronized(this) {
      mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return false;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every id without storing the value.
    return true;
  }

  private DocumentsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (FrameLayout) bindings[0]
        , (TextView) bindings[5]
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[4]
        , (DsTextView) bindings[3]
        );
    // Clears the container's tag before setRootTag marks the root with this binding.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
