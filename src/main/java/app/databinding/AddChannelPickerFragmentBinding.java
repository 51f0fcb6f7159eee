/*
 * Declares the typed binding for the add-channel picker layout. It holds the root LinearLayout and
 * two variables, a fragment and a title, whose setters a concrete subclass implements. It also
 * offers inflate entry points that build the binding from the layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.AddChannelPickerFragment;
import com.intel.sharehub.R;

public abstract class AddChannelPickerFragmentBinding extends ViewDataBinding {
    protected AddChannelPickerFragment fragment;
    protected String pickerTitle;
    public final LinearLayout rootLayout;

    protected AddChannelPickerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    /**
     * Uses the default binding component from DataBindingUtil, then defers to the four-argument
     * overload.
     */
    public static AddChannelPickerFragmentBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only when inflateInternal produces a subclass of this type for
     * fragment_add_channel_picker; the parent view and attach flag pass through unchanged.
     */
    public static AddChannelPickerFragmentBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (AddChannelPickerFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_channel_picker, root, attachToRoot, bindingComponent);
    }

    public abstract void setPickerTitle(String pickerTitle);

    public abstract void setFragment(AddChannelPickerFragment fragment);
}
