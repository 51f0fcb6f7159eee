/*
 * Binds a post statistics card. The constructor maps ten slots and passes slots 2–9 to the
 * superclass as title, byline, stats container and counters. It keeps slot 0, the root
 * FrameLayout, and slot 1, an inner LinearLayout, privately, then schedules a first rebind. On
 * each pass where bit 0x1 is set, executeBindings puts a ripple background on the inner layout
 * rather than on the root. There are no variables, and setVariable reports every id as handled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.util.ViewUtils;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class PostStatsBinding extends StatsBinding {

  private long mDirtyFlags = -1L;

  /**
   * Held only so its tag can be cleared. No binding targets it.
   */
  private final FrameLayout mRootLayout;

  /**
   * The only view given a background. It is reached through slot 1, which is found by tag because
   * it has no entry in sViewsWithIds.
   */
  private final LinearLayout mStatsLayout;

  public PostStatsBinding(DataBindingComponent bindingComponent, View root) {
    // Ten slots: 0 and 1 found by tag, and 2–9 listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private PostStatsBinding(DataBindingComponent bindingComponent,
                           View root, Object[] bindings) {
    // The superclass takes these slots out of numeric order. For example, bindings[4], the byline,
    // comes first and bindings[2], the channel icons, last, so any layout change must keep these
    // indexes and casts in step.
    super(bindingComponent, root, 0, (DsTextView) bindings[4], (LinearLayout) bindings[5], (DsTextView) bindings[7], (DsTextView) bindings[9], (DsTextView) bindings[8], (DsTextView) bindings[6], (DsTextView) bindings[3], (LinearLayout) bindings[2]);
    this.mRootLayout = (FrameLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.mStatsLayout = (LinearLayout) bindings[1];
    this.mStatsLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns bit 0x1 outright, so the next pass recreates the ripple.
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
      // Flags are read and zeroed together under the lock, so an invalidation that arrives
      // afterwards triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // A fresh ripple drawable is built each time the bit is set.
      ViewBindingAdapter.setBackground(this.mStatsLayout, ViewUtils.createRippleDrawable());

    }
  }

  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Uses the same R class as the import, written out in full. The values 2–9 are slot indexes
    // into the bindings array.
    sViewsWithIds.put(com.intel.sharehub.R.id.share_channel_icons, 2);
    sViewsWithIds.put(com.intel.sharehub.R.id.post_title, 3);
    sViewsWithIds.put(com.intel.sharehub.R.id.post_byline, 4);
    sViewsWithIds.put(com.intel.sharehub.R.id.post_stats, 5);
    sViewsWithIds.put(com.intel.sharehub.R.id.post_stats_shares, 6);
    sViewsWithIds.put(com.intel.sharehub.R.id.post_stats_clicks, 7);
    sViewsWithIds.put(com.intel.sharehub.R.id.post_stats_reactions, 8);
    sViewsWithIds.put(com.intel.sharehub.R.id.post_stats_impressions, 9);
  }
}
