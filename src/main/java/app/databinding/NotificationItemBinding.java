/*
 * Binds a notification list row that takes no variables. Eleven ids map to slots 1-11, slot 0 is
 * the root ConstraintLayout, and the private constructor passes the cast views to the base class
 * in the order its parameters expect. The only binding work is giving the root a ripple
 * background. That happens on the first pass after construction or after invalidateAll, tracked by
 * a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.util.ViewUtils;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class NotificationItemBinding extends ItemNotificationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.top_padding, 1);
    sViewsWithIds.put(R.id.notification_unread_indicator, 2);
    sViewsWithIds.put(R.id.notification_icon, 3);
    sViewsWithIds.put(R.id.notification_award_icon, 4);
    sViewsWithIds.put(R.id.notification_image, 5);
    sViewsWithIds.put(R.id.notification_title, 6);
    sViewsWithIds.put(R.id.notification_pinned, 7);
    sViewsWithIds.put(R.id.notification_text, 8);
    sViewsWithIds.put(R.id.notification_created_date, 9);
    sViewsWithIds.put(R.id.notification_action_text, 10);
    sViewsWithIds.put(R.id.bottom_padding, 11);
  }

  private long mDirtyFlags = -1L;

  public NotificationItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the root slot plus the eleven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private NotificationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: bottom padding (11) first,
    // then the root (0), down to top padding (1) last.
    super(bindingComponent, root, 0
        , (View) bindings[11]
        , (ConstraintLayout) bindings[0]
        , (DsTextView) bindings[10]
        , (AwardIconView) bindings[4]
        , (DsTextView) bindings[9]
        , (FrameLayout) bindings[3]
        , (ImageView) bindings[5]
        , (ImageView) bindings[7]
        , (DsTextView) bindings[8]
        , (DsTextView) bindings[6]
        , (View) bindings[2]
        , (View) bindings[1]
        );
    // Clears the tag the layout put on the root container once mapping is done.
    this.mContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag in use, and executeBindings tests exactly that bit.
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
    long dirtyFlags = 0;
    // The flags are read and zeroed together under the lock, so an invalidateAll during binding
    // sets the bit again for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // After construction the flags equal 1, so the first pass always sets the background; later
    // passes skip it unless invalidateAll has run.
    if ((dirtyFlags & 0x1L) != 0) {
      // A new ripple drawable is created on each pass that reaches this line.
      ViewBindingAdapter.setBackground(this.mContainer, ViewUtils.createRippleDrawable());
    }
  }
}
