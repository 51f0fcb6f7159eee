/*
 * Shows a post's share, click, reaction and impression counts in four text views inside a
 * container. setStatistics stores the object, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets 0x2. executeBindings snapshots and clears the bits; if either is set, it
 * turns each count into a decimal string, sets the container's visibility from whether statistics
 * is null, and writes all four texts. No id map is used, so slot order 0 to 4 alone decides which
 * view receives which value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dscore.ui.components.DsTextView;
import app.ui.BindingAdapters;

public class PostStatisticsBindingImpl extends PostStatisticsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includes = null;
    // With no id map, all five slots are views that the constructor reads by position.
    viewIdMap = null;
  }

  @NonNull
  private final LinearLayout container;
  @NonNull
  private final DsTextView shareCountView;
  @NonNull
  private final DsTextView clickCountView;
  @NonNull
  private final DsTextView reactionCountView;
  @NonNull
  private final DsTextView impressionCountView;

  /**
   * All bits set until the constructor's invalidateAll replaces them with 0x2.
   */
  private long mDirtyFlags = -1L;

  public PostStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
  }

  @Override
  public void setStatistics(@Nullable DsApiPostStatistics statistics) {
    this.mStatistics = statistics;
    synchronized(this) {
      // ORed so that a pending 0x2 from invalidateAll is kept.
      mDirtyFlags |= 0x1L;
    }
    // 69 matches the id that setVariable routes to this method.
    notifyPropertyChanged(69);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    long _statisticsReactionCount = 0L;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DsApiPostStatistics statistics = mStatistics;
    boolean _statisticsNotNull = false;
    String _statisticsReactionCountString = null;
    String _statisticsImpressionCountString = null;
    String _statisticsClickCountString = null;
    String _statisticsShareCountString = null;
    // 0x3 covers both setStatistics (0x1) and invalidateAll (0x2). A pass after setStatistics
    // alone has flags 0x1, and 0x1 & 0x3 = 0x1, so every value is recomputed.
    if ((dirtyFlags & 0x3) != 0) {
      // Counts default to 0, so with null statistics each text shows "0" while _statisticsNotNull
      // is false.
      long _statisticsImpressionCount = 0L;
      long _statisticsClickCount = 0L;
      long _statisticsShareCount = 0L;
      if (statistics != null) {
        _statisticsReactionCount = statistics.reactionCount;
        _statisticsImpressionCount = statistics.impressionCount;
        _statisticsClickCount = statistics.clickCount;
        _statisticsShareCount = statistics.shareCount;
      }
      // the container is only shown when statistics are set
      _statisticsNotNull = statistics != null;
      // Long.toString gives plain decimal with no digit grouping; for example, 12345 shows as
      // 12345, and a negative count keeps its minus sign.
      _statisticsReactionCountString = Long.toString(_statisticsReactionCount);
      _statisticsImpressionCountString = Long.toString(_statisticsImpressionCount);
      _statisticsClickCountString = Long.toString(_statisticsClickCount);
      _statisticsShareCountString = Long.toString(_statisticsShareCount);
    }
    // Same mask as above, so the null strings declared earlier are written only after they have
    // been computed.
    if ((dirtyFlags & 0x3) != 0) {
      BindingAdapters.setVisible(this.container, _statisticsNotNull);
      TextViewBindingAdapter.setText(this.shareCountView, _statisticsShareCountString);
      TextViewBindingAdapter.setText(this.clickCountView, _statisticsClickCountString);
      TextViewBindingAdapter.setText(this.reactionCountView, _statisticsReactionCountString);
      TextViewBindingAdapter.setText(this.impressionCountView, _statisticsImpressionCountString);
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
      mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Any id other than 69 is left unhandled and reported with false. The cast throws a
    // ClassCastException if the value is not a DsApiPostStatistics.
    if (69 == variableId) {
      setStatistics((DsApiPostStatistics) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private PostStatisticsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot order fixes the mapping: 0 is the container, then 1 to 4 hold the share, click,
    // reaction and impression counts.
    container = (LinearLayout) bindings[0];
    container.setTag(null);
    shareCountView = (DsTextView) bindings[1];
    shareCountView.setTag(null);
    clickCountView = (DsTextView) bindings[2];
    clickCountView.setTag(null);
    reactionCountView = (DsTextView) bindings[3];
    reactionCountView.setTag(null);
    impressionCountView = (DsTextView) bindings[4];
    impressionCountView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
