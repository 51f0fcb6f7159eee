/*
 * Binds the public feed layout. It maps seven views, passes six of them to PublicNewsFeedBinding
 * and keeps the ConstraintLayout root. There are no binding expressions, so executeBindings only
 * clears the dirty flags, and setVariable and onFieldChange store and observe nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class PublicFeedBinding extends PublicNewsFeedBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers 1 to 6 in the mapBindings array. Slot 0 is the root, hence the count of 7
    // below.
    sViewsWithIds.put(R.id.public_feed_list, 1);
    sViewsWithIds.put(R.id.sign_in_frame, 2);
    sViewsWithIds.put(R.id.sign_in_helper_text, 3);
    sViewsWithIds.put(R.id.sign_in_button, 4);
    sViewsWithIds.put(R.id.public_feed_create_account_link, 5);
    sViewsWithIds.put(R.id.lower_feed_loading, 6);
  }

  /**
   * Starts at -1, so hasPendingBindings is true until the first executeBindings clears it.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final ConstraintLayout rootLayout;

  public PublicFeedBinding(DataBindingComponent component, View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private PublicFeedBinding(DataBindingComponent component, View view,
      Object[] bindings) {
    // The argument order is not slot order: loading bar 6, create-account link 5, list 1, sign-in
    // button 4, frame 2, helper text 3.
    super(component, view, 0
        , (android.widget.ProgressBar) bindings[6]
        , (com.garlevio.dscore.ui.components.TextButton) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (com.garlevio.dscore.ui.components.PrimaryButton) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
       );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the plain view tag that mapBindings read; setRootTag then attaches this binding to
    // the root view.
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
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
}
