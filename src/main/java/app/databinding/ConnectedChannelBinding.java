/*
 * Abstract data-binding base for a connected-channel row holding an avatar image and a title. It
 * exposes a RelativeLayout root and inflates share_v8_connected_channel through the data-binding
 * library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ConnectedChannelBinding extends ViewDataBinding {
  /**
   * This field is the layout's own RelativeLayout. It is not the same as the ViewGroup parameter
   * named root in the inflate methods, which is the parent.
   */
  public final RelativeLayout root;

  public final ImageView avatarImage;

  public final DsTextView titleText;

  protected ConnectedChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, ImageView avatarImage, DsTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
  }

  public static ConnectedChannelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default binding component. Callers that need a specific component go
    // through inflateWithComponent.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ConnectedChannelBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The cast holds only while share_v8_connected_channel is mapped to a subclass of this type.
    return (ConnectedChannelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.share_v8_connected_channel, root, attachToRoot, bindingComponent);
  }
}
