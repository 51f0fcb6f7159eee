/*
 * Binds a channel picker row. The constructor maps the inflated view tree into a four-slot array.
 * Slots 1–3 go to the superclass as an icon and two text views, and slot 0 is kept as the root. A
 * first rebind is then scheduled. The only binding work is a ripple background on the root,
 * applied whenever dirty bit 0x1 is set. There are no bindable variables, so setVariable reports
 * every id as handled without storing anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.util.ViewUtils;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class AddChannelPickerItemBindingImpl extends AddChannelPickerItemBinding {

  /**
   * Starts with every bit set so a fresh instance counts as pending. Only bit 0x1 is ever read by
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  private final ConstraintLayout mRootLayout;


  public AddChannelPickerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 4 is the size of the slot array: the root at index 0 plus the three id-mapped views
    // registered in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private AddChannelPickerItemBindingImpl(DataBindingComponent bindingComponent,
                              View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (DsTextView) bindings[2], (DsTextView) bindings[3]);
    this.mRootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag the mapping step used to find the root, so the view tag no longer holds
    // binding bookkeeping.
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so the dirty state becomes exactly bit 0x1, the one bit
      // executeBindings checks.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the same lock that the setters use. An invalidation
      // arriving after this point sets bits for a new pass instead of being wiped by this one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // A new ripple drawable is created on each pass where bit 0x1 is set, so repeated
      // invalidateAll calls replace the background each time.
      ViewBindingAdapter.setBackground(this.mRootLayout, ViewUtils.createRippleDrawable());

    }
  }

  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each value is a slot index into the bindings array. It must agree with the casts in the
    // private constructor: 1 is the ImageView, and 2 and 3 are the DsTextViews.
    sViewsWithIds.put(R.id.channel_icon, 1);
    sViewsWithIds.put(R.id.channel_name, 2);
    sViewsWithIds.put(R.id.channel_user, 3);
  }
}
