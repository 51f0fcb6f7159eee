/*
 * Declares the view handles of an inflated channel item (an image and a name) plus a
 * ShareViewFragment variable that a generated subclass sets. The static inflate methods inflate
 * item_add_channel_horizontal and return the binding, and the one without a component argument
 * falls back to the default data binding component.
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

import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ItemAddChannelHorizontalBinding extends ViewDataBinding {
  /**
   * Backing field for the variable; the subclass setter writes it, and this class never reads it.
   */
  protected ShareViewFragment mShareViewFragment;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final DsTextView channelName;

  protected ItemAddChannelHorizontalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView channelImage, DsTextView channelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelImage = channelImage;
    this.channelName = channelName;
  }

  public abstract void setShareViewFragment(@Nullable ShareViewFragment viewFragment);

  @NonNull
  public static ItemAddChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, so both entry points inflate the same layout and
    // differ only in which binding component is passed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; root may be null, in which case
    // nothing is attached.
    return ViewDataBinding.<ItemAddChannelHorizontalBinding>inflateInternal(inflater, R.layout.item_add_channel_horizontal, root, attachToRoot, component);
  }
}
