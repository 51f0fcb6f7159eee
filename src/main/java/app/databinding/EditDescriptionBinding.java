/*
 * Exposes the single EditText of the edit-description layout and inflates that layout through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class EditDescriptionBinding extends ViewDataBinding {
    public final android.widget.EditText descriptionEdit;

    /**
     * Subclasses supply the EditText, which is stored in a final field and cannot be replaced
     * afterwards.
     */
    protected EditDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText descriptionEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionEdit = descriptionEdit;
    }

    /**
     * Supplies DataBindingUtil's default component and otherwise behaves like the four-argument
     * overload, which casts the inflateInternal result to this type.
     */
    public static EditDescriptionBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EditDescriptionBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (EditDescriptionBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_edit_description, root, attachToRoot, bindingComponent);
    }
}
