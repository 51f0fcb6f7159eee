/*
 * Binds one channel row. It maps six views of the row layout, then on each binding pass sets a
 * ripple background on the root layout and loads the avatar for the current channel. All pending
 * work is held in one bit set, mDirtyFlags. setChannel and invalidateAll set bits and ask for a
 * rebind; executeBindings takes and clears the bits under the same lock and acts only on the bits
 * it took. The constructor ends with invalidateAll, so the first pass sets both the background and
 * the avatar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;
import app.ui.BindingAdapters;
import app.util.ViewUtils;

public class ChannelVerticalItemBindingImpl extends ChannelVerticalItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includes = null;
    // Slots 2 to 5 are found by view id through this map; slots 0 and 1 are filled without it.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.channel_user, 2);
    viewIdMap.put(R.id.channel_name, 3);
    viewIdMap.put(R.id.channel_check, 4);
    viewIdMap.put(R.id.channel_provider, 5);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows the flags to 0x8.
   */
  private long mDirtyFlags = -1L;

  public ChannelVerticalItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags under one lock means a setChannel that arrives during a pass
    // sets a fresh bit for the next pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DsApiUserChannel channel = mChannel;

    // 0x8 is only set by invalidateAll, so the background is applied once
    if ((dirtyFlags & 0x8L) != 0) {
      ViewBindingAdapter.setBackground(this.rootLayout, ViewUtils.createRippleDrawable());
    }
    // 0xc covers both 0x8 and 0x4, so the avatar reloads after invalidateAll and after setChannel.
    // For example, flags of 0x4 from setChannel alone skip the background (0x4 & 0x8 = 0) but load
    // the avatar (0x4 & 0xc = 0x4).
    if ((dirtyFlags & 0xcL) != 0) {
      BindingAdapters.loadAvatar(this.avatar, channel);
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
  public void setChannel(@Nullable DsApiUserChannel channel) {
    this.mChannel = channel;
    synchronized(this) {
      // Bit 0x4 marks the channel as changed; it is ORed in so that a pending 0x8 is kept.
      mDirtyFlags |= 0x4L;
    }
    // 12 is the same id that setVariable routes to setChannel.
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a pending 0x4 is dropped; no work is lost, because 0x8 also
      // triggers the avatar load.
      mDirtyFlags = 0x8L;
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
    // Ids 29, 48 and 12 go to their setters, and any other id returns false. A null value for id
    // 48 throws on unboxing to int.
    if (29 == variableId) {
      setFragment((ChannelsFragment) variable);
    } else if (48 == variableId) {
      setPosition((Integer) variable);
    } else if (12 == variableId) {
      setChannel((DsApiUserChannel) variable);
    } else {
      variableSet = false;
    }
      return variableSet;
  }

  private ChannelVerticalItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (DsTextView) bindings[3]
        , (DsTextView) bindings[5]
        , (DsTextView) bindings[2]
        );
    // Only these two views are written by executeBindings; their layout tags are cleared after
    // mapping.
    this.rootLayout.setTag(null);
    this.avatar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Stores the fragment without setting a dirty bit or requesting a rebind, so executeBindings
   * never reacts to it; setPosition below behaves the same way.
   */
  public void setFragment(@Nullable ChannelsFragment fragment) {
      this.fragment = fragment;
  }

  public void setPosition(int position) {
      this.position = position;
  }

}
