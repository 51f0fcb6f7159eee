/*
 * Declares the binding type for the horizontal channel item layout. It holds its image view and a
 * protected slot for the channel holder variable, whose setter a concrete subclass provides. The
 * two static inflate methods differ only in the binding component: the shorter one takes the
 * default from DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class ChannelHorizontalItemBinding extends ViewDataBinding {
  protected com.garlevio.android.voicestorm.sharepost.ChannelHolder mSharePost;

  @NonNull
  public final ImageView mImage;

  protected ChannelHorizontalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView mImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mImage = mImage;
  }

  public abstract void setSharePost(
      @Nullable com.garlevio.android.voicestorm.sharepost.ChannelHolder SharePost);

  public static ChannelHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChannelHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_channel_horizontal into root, attaching only when attachToRoot
    // is true, and returns its binding cast to this type.
    return ViewDataBinding.<ChannelHorizontalItemBinding>inflateInternal(inflater, R.layout.item_channel_horizontal, root, attachToRoot, component);
  }
}
