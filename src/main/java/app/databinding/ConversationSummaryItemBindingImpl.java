/*
 * Binds a conversation row whose root ConstraintLayout holds an avatar area, a name, the last
 * message and a time-and-unread-count block, with no data variables. The private constructor casts
 * nine mapped slots into the superclass fields, in the superclass's parameter order rather than
 * slot order. Construction ends with invalidateAll, so the first pending pass runs executeBindings
 * with the 0x1 bit set and applies the background.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.intel.sharehub.R;

import app.util.ViewUtils;

/**
 * Conversation summary row binding. Its one binding step sets the header background.
 */
public class ConversationSummaryItemBindingImpl extends ConversationSummaryItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids take slots 1 through 8 and the root takes slot 0, giving the 9 passed to mapBindings
    // below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.user_image_container, 1);
    sViewsWithIds.put(R.id.user_image, 2);
    sViewsWithIds.put(R.id.community_logo_gif, 3);
    sViewsWithIds.put(R.id.user_name, 4);
    sViewsWithIds.put(R.id.last_message, 5);
    sViewsWithIds.put(R.id.last_message_time_unread_count_container, 6);
    sViewsWithIds.put(R.id.unread_count, 7);
    sViewsWithIds.put(R.id.last_message_time, 8);
  }

  // dirty flag
  private  long dirtyFlags = -1L;
  public ConversationSummaryItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ConversationSummaryItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order follows the superclass parameters, not the slots: for example bindings[3], the
    // community_logo_gif FrameLayout, comes first, and the root, bindings[0], second.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
        , (android.widget.FrameLayout) bindings[6]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        );
    // headerLayout is the root (bindings[0]), so this clears the root view's tag before setRootTag
    // attaches the binding to it.
    this.headerLayout.setTag(null);
    setRootTag(root);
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a concurrent invalidateAll after this
    // point sets the bit again and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Only the 0x1 bit is used: the constructor's invalidateAll or a later one sets it, and any
    // other pass skips the assignment.
    if ((dirtyFlags & 0x1L) != 0) {
      // Each qualifying pass calls createRippleDrawable again and sets its result on the root
      // view, instead of reusing one drawable across passes.
      ViewBindingAdapter.setBackground(this.headerLayout, ViewUtils.createRippleDrawable());
    }
  }
}
