/*
 * Abstract binding for the share_v8_selected_channel layout that holds eight view references, from
 * the root RelativeLayout to the message input and character counter, each assigned once in the
 * constructor. Both inflate methods end in ViewDataBinding.inflateInternal. The three-argument
 * form supplies the default DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ShareSelectedChannelBinding extends ViewDataBinding {
  /**
   * Public and final, so callers read the views directly and each reference stays fixed for the
   * life of the binding.
   */
  public final LinearLayout channelList;

  public final TwitterCharProgressView charCountProgress;

  public final DsTextView counterText;

  public final ImageView leftIcon;

  public final EditText messageInput;

  public final RelativeLayout rootLayout;

  public final ImageView rightIcon;

  public final DsTextView titleText;

  /**
   * Takes every view already resolved; localFieldCount goes to the superclass unchanged.
   */
  protected ShareSelectedChannelBinding(Object bindingComponent, View root, int localFieldCount,
      RelativeLayout rootLayout, ImageView leftIcon, ImageView rightIcon, DsTextView titleText,
      LinearLayout channelList, EditText messageInput, TwitterCharProgressView charCountProgress,
      DsTextView counterText) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.channelList = channelList;
    this.messageInput = messageInput;
    this.charCountProgress = charCountProgress;
    this.counterText = counterText;
  }

  public static ShareSelectedChannelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ShareSelectedChannelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    // The cast needs inflateInternal to return a subclass of this type for this layout; any other
    // binding type throws ClassCastException.
    return (ShareSelectedChannelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.share_v8_selected_channel, root, attachToRoot, component);
  }
}
