/*
 * Binds a share-to-channel layout with no variables: eight view slots are mapped and handed to the
 * superclass in its parameter order, and the binding methods only manage one dirty flag. No view
 * receives a value from an expression, so executeBindings does nothing but clear the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ShareSelectedBinding extends ShareSelectedChannelBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 7 are matched by view id; slot 0 is the root, found by its binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.share_selected_text, 1);
    sViewsWithIds.put(R.id.share_selected_icon, 2);
    sViewsWithIds.put(R.id.share_selected_secondary_channels_icons, 3);
    sViewsWithIds.put(R.id.share_selected_secondary_channels_count, 4);
    sViewsWithIds.put(R.id.share_selected_reauth_required, 5);
    sViewsWithIds.put(R.id.share_selected_text_suggestions, 6);
    sViewsWithIds.put(R.id.share_selected_text_progress, 7);
  }

  private long mDirtyFlags = -1L;

  public ShareSelectedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ShareSelectedBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Superclass order is root, icon, reauth icon, count text, icons row, text field, progress
    // view, suggestions; each cast must match the layout's view type or construction fails.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (ImageView) bindings[2]
        , (ImageView) bindings[5]
        , (DsTextView) bindings[4]
        , (LinearLayout) bindings[3]
        , (EditText) bindings[1]
        , (TwitterCharProgressView) bindings[7]
        , (DsTextView) bindings[6]
        );
    // The root's binding tag is cleared once captured, and setRootTag records this binding on it.
    this.rootLayout.setTag(null);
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
    // Every id is accepted and nothing is stored.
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
