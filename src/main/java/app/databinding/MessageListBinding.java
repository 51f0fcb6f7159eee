/*
 * Binds a message list layout as a RecyclerProgressBinding that has no variables or observables.
 * Its only dynamic step turns on the recycler view's divider during the first pass after creation
 * or after invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingAdapters;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class MessageListBinding extends RecyclerProgressBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 2 to 5 are found by id. Slot 0, the root, and slot 1, the recycler view, have no entry
   * here.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.placeholder_view, 2);
    sViewsWithIds.put(R.id.messages_progress, 3);
    sViewsWithIds.put(R.id.messages_text_msg, 4);
    sViewsWithIds.put(R.id.lower_progress_bar, 5);
  }

  // views
  private final FrameLayout mRoot;
  // runtime
  private long mDirtyFlags = -1;

  public MessageListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MessageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local observable slots, which is why onFieldChange returns false and nothing ever marks
    // this binding dirty except invalidateAll.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (ProgressBar) bindings[5]
        , (ProgressBar) bindings[3]
        , (DsTextView) bindings[4]
        , (View) bindings[2]
    );
    this.recyclerView.setTag(null);
    this.mRoot = (FrameLayout) bindings[0];
    this.mRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only flag that executeBindings checks.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts any id and value without storing anything or requesting a rebind.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Clearing the flags means the divider is set once per invalidateAll, not again on later
      // executeBindings passes.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      BindingAdapters.setDividerVisible(this.recyclerView, true);
    }
  }
}
