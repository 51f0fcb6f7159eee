/*
 * Binds a post snippet layout that has no bound expressions. The constructor locates the root
 * snippet view and the title, image and description views, passes them to the superclass, clears
 * the root's tag and schedules a rebind. The dirty flags record only whether that rebind has run;
 * executeBindings clears them and changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

public class PostSnippetBinding extends PostSnippetItemBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.post_snippet_title, 1);
    sViewsWithIds.put(R.id.post_snippet_image, 2);
    sViewsWithIds.put(R.id.post_snippet_description, 3);
  }

  public PostSnippetBinding(DataBindingComponent bindingComponent, View root) {
    // There are four slots: the root snippet view at 0 and the three id-table views at 1 to 3,
    // passed on in that order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private PostSnippetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (com.garlevio.android.voicestorm.customviews.PostSnippetView) bindings[0]
        );
    this.snippetView.setTag(null);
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
        // This is true after construction or invalidateAll, until executeBindings resets the flags
        // to zero.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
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

  private  long mDirtyFlags = 0xffffffffffffffffL;
}
