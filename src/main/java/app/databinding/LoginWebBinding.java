/*
 * Binds an in-app web page screen: a linear layout root with a close button, a lock icon, an
 * address bar text, a horizontal progress bar, a progress layout and a web view. The views are
 * found by id into a seven-slot array and handed to the superclass. The class declares no
 * variables, so its binding pass only clears the dirty flag set at construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class LoginWebBinding extends FragmentWebBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot numbers follow the order of the ids listed here; slot 0 is reserved for the root.
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.pad_lock, 2);
    sViewsWithIds.put(R.id.address_bar, 3);
    sViewsWithIds.put(R.id.progress_bar_horizontal, 4);
    sViewsWithIds.put(R.id.login_web_progress, 5);
    sViewsWithIds.put(R.id.login_web_view, 6);
  }

  private long mDirtyFlags = -1L;
  private final LinearLayout mboundView0;
  public LoginWebBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private LoginWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's order, not slot order: address bar (3), close (1),
    // progress layout (5), web view (6), lock icon (2), then progress bar (4).
    super(bindingComponent, root, 0
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        , (android.widget.ImageButton) bindings[1]
        , (com.garlevio.android.voicestorm.customlayouts.ProgressLayout) bindings[5]
        , (android.webkit.WebView) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ProgressBar) bindings[4]
        );
    // Slot 0 is the root, captured by tag rather than through the id table.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
  public boolean setVariable(int variableId, Object variable)  {
    // Any id is accepted and ignored.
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
      // No expressions are bound, so this only marks the pass as done.
      mDirtyFlags = 0;
    }
  }
}
