/*
 * Binds the broadcast layout variant that shows an empty card, keeping a fragment and a channel id
 * and tracking which of them changed in a bit mask. Setters set a dirty bit and request a rebind;
 * executeBindings copies and clears the mask under the lock, then updates only the views whose
 * inputs changed. Clicks on the options button reach onClick through mCallback1, and onClick reads
 * the fragment at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickListener;
import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class BroadcastEmptyBinding extends ManagerBroadcastBinding implements ClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 3 to 6 are found by view id; slots 0 to 2 come from binding tags, which the constructor
   * clears after mapping.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.placeholder_view, 3);
    sViewsWithIds.put(R.id.lower_broadcast_loading, 4);
    sViewsWithIds.put(R.id.empty_card, 5);
    sViewsWithIds.put(R.id.empty_title, 6);
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  private final View.OnClickListener mCallback1;

  /**
   * Bits: 0x1 fragment, 0x2 channel id, 0x4 full rebind. The constructor's invalidateAll replaces
   * the initial all-ones value with 0x4.
   */
  private long mDirtyFlags = -1L;

  public BroadcastEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private BroadcastEmptyBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the superclass parameter order, not slot order; a view of another type at
    // that slot in the layout fails here with ClassCastException.
    super(bindingComponent, root, 0
        , (LinkButton) bindings[2]
        , (LinearLayout) bindings[5]
        , (DsTextView) bindings[6]
        , (ProgressBar) bindings[4]
        , (RecyclerView) bindings[1]
        , (View) bindings[3]
        );
    this.optionsButton.setTag(null);
    this.messageSectionList.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Ids 29 and 1 match those passed to notifyPropertyChanged; any other id returns false and
    // changes nothing.
    if (29 == variableId) {
      setFragment((ManagerBroadcastFragment) variable);
    }
    else if (1 == variableId) {
      setChannelId((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable ManagerBroadcastFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      // No mask in executeBindings tests bit 0x1, so a fragment change updates no view; onClick
      // picks up the new fragment directly.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public void setChannelId(@Nullable Integer ChannelId) {
    this.mChannelId = ChannelId;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer channelId = mChannelId;
    int ChannelIdColorJava = 0;

    // Mask 0x6 is channel id or full rebind. safeUnbox turns a null id into 0, and that integer is
    // used as the button's text colour.
    if ((dirtyFlags & 0x6L) != 0) {

      ChannelIdColorJava = ViewDataBinding.safeUnbox(channelId);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      this.optionsButton.setTextColor(ChannelIdColorJava);
    }
    // The listener and the divider never depend on a variable, so they are set only on a full
    // rebind.
    if ((dirtyFlags & 0x4L) != 0) {

      this.optionsButton.setOnClickListener(mCallback1);
      BindingAdapters.setDividerVisible(this.messageSectionList, true);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    // fragment != null
    boolean fragmentJavaLangObjectNull = false;
    // fragment
    ManagerBroadcastFragment fragment = mFragment;

    // With no fragment set, a click does nothing rather than failing; the source id is not
    // checked.
    fragmentJavaLangObjectNull = (fragment) != (null);
    if (fragmentJavaLangObjectNull) {

      fragment.openCompose();
    }
  }
}
