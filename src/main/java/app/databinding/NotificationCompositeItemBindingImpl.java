/*
 * Maps the eighteen slots of a notification row into the fields of
 * NotificationCompositeItemBinding and keeps its own handle on the slot-0 LinearLayout.
 * mDirtyFlags is the only state. invalidateAll sets bit 0x1 and requests a rebind, and
 * executeBindings takes and clears the bits under a lock before acting on 0x1. Neither setVariable
 * nor onFieldChange sets a bit, so after the pass scheduled by the constructor nothing new runs
 * until invalidateAll is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;
import app.util.ViewUtils;

/**
 * Binding for a notification row built on NotificationCompositeItemBinding's fields. Its only
 * work is putting a ripple background on headerLayout.
 */
public class NotificationCompositeItemBindingImpl extends NotificationCompositeItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includes = null;
    // Slots 2 to 17 are found by view id through this map; slots 0 and 1 are filled without it.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.notification_type, 2);
    viewIdMap.put(R.id.notification_top_section, 3);
    viewIdMap.put(R.id.notification_creator_image, 4);
    viewIdMap.put(R.id.notification_priority_icon, 5);
    viewIdMap.put(R.id.notification_creator_name, 6);
    viewIdMap.put(R.id.notification_unread_indicator, 7);
    viewIdMap.put(R.id.notification_created_date, 8);
    viewIdMap.put(R.id.notification_creator_text, 9);
    viewIdMap.put(R.id.notification_divider, 10);
    viewIdMap.put(R.id.notification_context_title, 11);
    viewIdMap.put(R.id.notification_context_text, 12);
    viewIdMap.put(R.id.attached_document, 13);
    viewIdMap.put(R.id.notification_action_text, 14);
    viewIdMap.put(R.id.notification_snippet_view, 15);
    viewIdMap.put(R.id.notification_snippet_image, 16);
    viewIdMap.put(R.id.notification_snippet_text, 17);
  }

  /**
   * Slot 0, stored here instead of being passed to the parent binding's constructor.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * All bits set until the constructor's invalidateAll replaces them with 0x1.
   */
  private long mDirtyFlags = -1L;

  public NotificationCompositeItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing under one lock means an invalidateAll that runs during the pass leaves
    // 0x1 set for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x1 is the only bit this class sets, and only invalidateAll sets it.
    if ((dirtyFlags & 0x1L) != 0) {
      ViewBindingAdapter.setBackground(this.headerLayout, ViewUtils.createRippleDrawable());
    }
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
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR: all that matters is that 0x1 is pending.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return false;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is reported as set, and the value is dropped.
    return true;
  }

  private NotificationCompositeItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts are positional, so each slot's type must match the view mapped to it in viewIdMap. For
    // example, slot 4, notification_creator_image, is cast to ImageView.
    super(bindingComponent, root, 0
        , (DsTextView) bindings[13]
        , (LinearLayout) bindings[1]
        , (DsTextView) bindings[14]
        , (DsTextView) bindings[12]
        , (DsTextView) bindings[11]
        , (DsTextView) bindings[8]
        , (ImageView) bindings[4]
        , (DsTextView) bindings[6]
        , (DsTextView) bindings[9]
        , (View) bindings[10]
        , (ImageView) bindings[5]
        , (ImageView) bindings[16]
        , (DsTextView) bindings[17]
        , (LinearLayout) bindings[15]
        , (RelativeLayout) bindings[3]
        , (DsTextView) bindings[2]
        , (ImageView) bindings[7]
        );
    this.headerLayout.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Links the root to this binding before invalidateAll schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }

}
