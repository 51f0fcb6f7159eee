/*
 * Binds a comments layout that has no variables or expressions: the constructor maps the views
 * into five slots, hands four to the superclass and keeps the root, and the binding methods only
 * manage the dirty flag. executeBindings clears the flag, so hasPendingBindings turns false after
 * the first pass and stays false until invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class CommentsListBinding extends DiscussionCommentsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 4 are looked up by view id; slot 0, the root, is found by its binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progress_bar, 1);
    sViewsWithIds.put(androidx.biometric.R.id.message, 2);
    sViewsWithIds.put(R.id.upper_comment_loading_bar, 3);
    sViewsWithIds.put(R.id.comments_list, 4);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public CommentsListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CommentsListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the superclass parameter order: the list from slot 4, the text from slot 2,
    // then the two progress bars from slots 1 and 3.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[4]
        , (DsTextView) bindings[2]
        , (ProgressBar) bindings[1]
        , (ProgressBar) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clearing the binding tag after mapping frees the root's tag, and setRootTag then records
    // this binding on the root.
    this.mboundView0.setTag(null);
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
    // Returns true for any id without storing anything, since the layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view has an expression, so clearing the flag is the whole pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
