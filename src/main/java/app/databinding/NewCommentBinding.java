/*
 * Binds a comment editor screen. A linear layout root holds a rich text editor for the new comment
 * and a container that shows the comment being answered, with its author image and text. The four
 * child views are found by id into a five-slot array and passed on to the superclass. The dirty
 * flag is the only state; invalidateAll sets it and the binding pass clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class NewCommentBinding extends RichEditorBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 1 to 3 are the parent-comment container, the commenter image and the comment text;
    // slot 4 is the editor.
    sViewsWithIds.put(R.id.new_comment_parent_comment_container, 1);
    sViewsWithIds.put(R.id.new_comment_parent_commenter_image, 2);
    sViewsWithIds.put(R.id.new_comment_parent_comment, 3);
    sViewsWithIds.put(R.id.mentions_edit_text, 4);
  }

  private long mDirtyFlags = -1L;
  private final LinearLayout mboundView0;
  public NewCommentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private NewCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass expects the editor, the parent comment text, the container and then the
    // image, so the slots are passed as 4, 3, 1, 2.
    super(bindingComponent, root, 0
        , (com.linkedin.android.spyglass.ui.RichEditorView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough, because there is nothing to track per field.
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
    // Returns true for every id; nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable fields are registered and there is never a
    // change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
