/*
 * Abstract binding for a vertical channel list item. It holds the item's checkbox, root layout,
 * avatar and three text views as public fields, along with channel, position and fragment
 * variables for subclasses. Instances come from inflating R.layout.item_channel_vertical, and the
 * channel is bound through the abstract setChannel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ChannelVerticalItemBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final ConstraintLayout rootLayout;
    public final ImageView avatar;
    public final DsTextView nameText;
    public final DsTextView subtitleText;
    public final DsTextView statusText;
    /**
     * Written by a subclass's setChannel and returned by getChannel.
     */
    protected DsApiUserChannel mChannel;
    protected int position;
    protected ChannelsFragment fragment;

    /**
     * Stores each view as given, with no null checks, for callers to read directly.
     */
    protected ChannelVerticalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  CheckBox checkBox, ConstraintLayout rootLayout, ImageView avatar, DsTextView name,
                                  DsTextView subtitle, DsTextView status) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.nameText = name;
        this.subtitleText = subtitle;
        this.statusText = status;
    }

    public DsApiUserChannel getChannel() {
        return mChannel;
    }

    public abstract void setChannel(DsApiUserChannel channel);

    public static ChannelVerticalItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        // Uses the app's default binding component; the cast and attach behaviour are those of
        // inflateWithComponent.
        return inflateWithComponent(inflater, root, attach, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws ClassCastException if the inflated layout's binding is not a ChannelVerticalItemBinding.
     * Passing attach true adds the view to root.
     */
    public static ChannelVerticalItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attach,
                                                           Object component) {
        return (ChannelVerticalItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_channel_vertical, root, attach, component);
    }
}
