/*
 * Holds a list item's icon and two text views for a concrete subclass to fill, and inflates the
 * item_add_channel_picker layout into such a binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class AddChannelPickerItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView title;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView summary;

    protected AddChannelPickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView channelIcon
        , com.garlevio.dscore.ui.components.DsTextView channelName
        , com.garlevio.dscore.ui.components.DsTextView channelDescription
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Parameter names differ from the fields: channelIcon becomes icon, channelName becomes
        // title and channelDescription becomes summary. Keep this order if the layout changes.
        this.icon = channelIcon;
        this.title = channelName;
        this.summary = channelDescription;
    }
    @NonNull
    public static AddChannelPickerItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component set through DataBindingUtil, which is null
        // when none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddChannelPickerItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot works as in LayoutInflater: when true, the inflated view is added to root.
        return androidx.databinding.ViewDataBinding.<AddChannelPickerItemBinding>inflateInternal(inflater, R.layout.item_add_channel_picker, root, attachToRoot, component);
    }
}
