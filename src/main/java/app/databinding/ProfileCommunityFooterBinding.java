/*
 * Binds a profile footer made of an image and a text inside a LinearLayout root, reusing the
 * ImageTextBinding superclass for the two views. The public constructor maps three slots, the
 * private one passes slots 1 and 2 to the superclass and keeps the root in a private field. No
 * variables exist, so binding passes only clear the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class ProfileCommunityFooterBinding extends ImageTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The image id takes slot 1 and the text id slot 2, which with the root in slot 0 explains the
    // 3 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.profile_community_footer_image, 1);
    sViewsWithIds.put(R.id.profile_community_footer_text, 2);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // dirty flag
  private  long dirtyFlags = -1L;
  public ProfileCommunityFooterBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ProfileCommunityFooterBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the image first and the text second; its field names are not visible
    // here, so check that class before reordering these casts.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
        );
    // The root must be a LinearLayout for this cast to succeed; it is stored only so its tag can
    // be cleared.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
    // Any nonzero flag counts as pending, including the initial -1L, before invalidateAll sets it
    // to 0x1.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, yet every id is reported as set.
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
      this.dirtyFlags = 0;
    }
  }
}
