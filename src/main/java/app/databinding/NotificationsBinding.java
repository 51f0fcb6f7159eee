/*
 * Concrete data binding for a notifications layout that passes a RecyclerView, two ProgressBars
 * and a DsTextView to the NotificationBinding constructor. setNotificationAdapter stores the
 * adapter, marks a dirty bit and requests a rebind. executeBindings then takes and clears the bits
 * under the lock and applies the adapter and the list divider.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.intel.sharehub.R;

public class NotificationsBinding extends NotificationBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Assigns slots 2 to 4 to views found by id; slots 0 and 1, the root and the list, are not
   * listed here.
   */
  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout mboundView0;

  /**
   * Bit 0x1 marks a new adapter and 0x2 a full rebind. Starting at -1 keeps every bit dirty until
   * invalidateAll in the constructor narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.notification_progress, 2);
    sViewsWithIds.put(R.id.notifications_text_msg, 3);
    sViewsWithIds.put(R.id.notification_loading_more, 4);
  }

  public NotificationsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private NotificationsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ProgressBar) bindings[4], (android.widget.ProgressBar) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[1], (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.notificationList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone gives a full pass, because executeBindings tests the adapter with mask 0x3.
        mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    // Only variable id 3, the adapter, is accepted; any other id returns false.
    if (3 == variableId) {
      setNotificationAdapter((com.garlevio.android.voicestorm.notification.NotificationFragment.NotificationAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setNotificationAdapter(NotificationFragment.NotificationAdapter NotificationAdapter) {
    this.mNotificationAdapter = NotificationAdapter;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Taking the snapshot and clearing it under the lock means a change made while binding
        // runs sets fresh bits for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    NotificationFragment.NotificationAdapter notificationAdapter = mNotificationAdapter;
    if ((dirtyFlags & 0x3L) != 0) {
      this.notificationList.setAdapter(notificationAdapter);
    }
    // setDividerVisible runs only on a full rebind. After a later setNotificationAdapter the flags
    // are 0x1, so the adapter is replaced and the divider call is skipped.
    if ((dirtyFlags & 0x2L) != 0) {
        BindingAdapters.setDividerVisible(this.notificationList, true);
    }
  }
}
