/*
 * Binds the live stream activity layout. The constructor maps eleven slots and passes ten of them
 * to the superclass in a fixed positional order. It keeps slot 0, a FrameLayout, as the root, then
 * schedules a first rebind. The only binding work sets the dot count on the animated status text
 * while dirty bit 0x1 is set. There are no bindable variables, and setVariable reports every id as
 * handled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.customviews.DotAnimatedTextView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;
import com.veldano.streaming.view.R5VideoView;

public class LiveStreamBinding extends LiveStreamActivityBinding {

  /**
   * Starts with every bit set. Only bit 0x1 matters to executeBindings.
   */
  private long mDirtyFlags = -1L;

  private final FrameLayout mRootLayout;


  public LiveStreamBinding(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: index 0 for the root, index 1 for the status text found by its binding tag,
    // and indexes 2–10 from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private LiveStreamBinding(DataBindingComponent bindingComponent,
                            View root, Object[] bindings) {
    // The order of casts must match the superclass constructor signature. For example,
    // bindings[10], the cross button, is passed first, and bindings[2], the video view, last.
    super(bindingComponent, root, 0, (ImageView) bindings[10], (DotAnimatedTextView) bindings[1], (RelativeLayout) bindings[7], (DsTextView) bindings[9], (DsTextView) bindings[8], (ProgressBar) bindings[4], (LinearLayout) bindings[3], (DsTextView) bindings[5], (DsTextView) bindings[6], (R5VideoView) bindings[2]);
    // statusText is not listed in sViewsWithIds. It was found through its tag, which is cleared
    // here once mapping is done.
    this.statusText.setTag(null);
    this.mRootLayout = (FrameLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Resets the dirty state to the single bit that drives the dot-count binding.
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
      // Snapshot-and-clear under the lock, so changes made during the pass are kept for the next
      // one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // Set on every pass where bit 0x1 is set, which after the constructor means the first
      // binding and any later invalidateAll.
      this.statusText.setNoOfDots(4);
    }
  }

  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.live_stream_video, 2);
    sViewsWithIds.put(R.id.live_stream_text, 3);
    sViewsWithIds.put(R.id.live_stream_progress, 4);
    sViewsWithIds.put(R.id.live_stream_text_1, 5);
    sViewsWithIds.put(R.id.live_stream_text_2, 6);
    sViewsWithIds.put(R.id.live_stream_banner, 7);
    sViewsWithIds.put(R.id.live_stream_banner_text, 8);
    sViewsWithIds.put(R.id.live_stream_banner_dismiss, 9);
    // Values 2–10 are slot indexes and must line up with the casts in the private constructor.
    // Slots 0 and 1 are found by tag instead.
    sViewsWithIds.put(R.id.cross_button, 10);
  }
}
