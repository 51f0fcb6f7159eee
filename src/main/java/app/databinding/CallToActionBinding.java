/*
 * Binds a call-to-action layout that takes no variables. The static table maps four view ids to
 * slots 1-4 of the array from mapBindings, slot 0 holds the root, and the private constructor
 * casts those slots into the base-class fields. The only state is a dirty flag that records
 * whether the first binding pass has run. executeBindings just clears that flag and writes nothing
 * into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.media.R;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public class CallToActionBinding extends CallToActionBaseBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The numbers are indices into the bindings array; slot 0 is left for the root, which the
    // constructor casts to the container.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(com.intel.sharehub.R.id.body, 2);
    sViewsWithIds.put(com.intel.sharehub.R.id.call_to_action, 3);
    sViewsWithIds.put(com.intel.sharehub.R.id.progress_bar, 4);
  }

  /**
   * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public CallToActionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array size: the root plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CallToActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (DsTextView) bindings[1]
        , (RelativeLayout) bindings[0]
        , (DsButton) bindings[3]
        , (ProgressBar) bindings[4]
        , (DsTextView) bindings[2]
        );
    // Clears the tag the layout put on the container once the views have been mapped.
    this.container.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass right after construction.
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
