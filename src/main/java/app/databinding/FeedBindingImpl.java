/*
 * Binds a feed layout with no variables: four view slots are mapped and passed to the superclass,
 * and the only state is a dirty flag that invalidateAll sets and executeBindings clears without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

public class FeedBindingImpl extends FeedBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 3 come from view ids; slot 0 is the root, found by its binding tag and passed on
    // as layoutContainer.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.see_all_header, 1);
    sViewsWithIds.put(R.id.feed_list, 2);
    sViewsWithIds.put(R.id.lower_feed_loading, 3);
  }

  private long mDirtyFlags = -1L;

  public FeedBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FeedBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Superclass order differs from slot order: the list is slot 2, the root slot 0, the progress
    // bar slot 3 and the header slot 1.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (FrameLayout) bindings[0]
        , (ProgressBar) bindings[3]
        , (FrameLayout) bindings[1]
        );
    this.layoutContainer.setTag(null);
    setRootTag(root);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts every id and stores nothing.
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
