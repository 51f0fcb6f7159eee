/*
 * Abstract data binding for one language selection row, exposing its check box and language name
 * text. The static factories inflate item_language_selection with either the default or a supplied
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class LanguageSelectionItemBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final DsTextView languageName;

    /**
     * Both view fields are assigned once here from the views the library located in the inflated
     * row.
     */
    protected LanguageSelectionItemBinding(Object bindingComponent, View root, int localFieldCount, CheckBox checkBox, DsTextView languageName) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.languageName = languageName;
    }

    public static LanguageSelectionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LanguageSelectionItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on item_language_selection producing this binding type.
        return (LanguageSelectionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_language_selection, root, attachToRoot, bindingComponent);
    }
}
