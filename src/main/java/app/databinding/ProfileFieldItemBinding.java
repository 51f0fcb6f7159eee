/*
 * Abstract data binding base for the item_profile_field layout: a subclass constructor hands in
 * the two text views, which are kept in public final fields, and the static inflate methods let
 * the data binding library inflate the layout and build the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Label and value pair for item_profile_field. It has no bound variables, so nothing needs
 * rebinding.
 */
public abstract class ProfileFieldItemBinding extends ViewDataBinding {
    public final com.garlevio.dscore.ui.components.DsTextView labelText;
    public final com.garlevio.dscore.ui.components.DsTextView profileFieldValue;

    protected ProfileFieldItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DsTextView labelText, DsTextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        // The value view arrives as the valueText parameter but is exposed as profileFieldValue.
        this.profileFieldValue = valueText;
    }

    public static ProfileFieldItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProfileFieldItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal creates the binding class registered for this layout, and the cast
        // assumes it extends this class.
        return (ProfileFieldItemBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.item_profile_field, root, attachToRoot, bindingComponent);
    }
}
