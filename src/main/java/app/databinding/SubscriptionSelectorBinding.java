/*
 * Binds a dropdown-style selector row, a FrameLayout root holding a LinearLayout with a text and a
 * drop-down image, through the ImageTextRowBinding superclass. The public constructor maps four
 * slots, and the private one casts slots 3, 2 and 1 into the superclass in that order while
 * keeping the root privately. No variables exist, so each binding pass only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class SubscriptionSelectorBinding extends ImageTextRowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The ids take slots 1 to 3 and the root slot 0, giving the 4 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.subscriptions_selector, 1);
    sViewsWithIds.put(R.id.subscription_text, 2);
    sViewsWithIds.put(R.id.drop_down_image, 3);
  }

  // views
  @NonNull
  private final FrameLayout rootLayout;

  // dirty flag
  private  long dirtyFlags = -1L;
  public SubscriptionSelectorBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SubscriptionSelectorBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass parameters run image, text, container, which is the reverse of slot order:
    // bindings[3] is drop_down_image and bindings[1] is subscriptions_selector.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        );
    // The root FrameLayout is kept privately only so its tag can be cleared before the binding is
    // attached to it.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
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
    // The pass has nothing to evaluate; resetting the flag makes hasPendingBindings false until
    // invalidateAll is called again.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
