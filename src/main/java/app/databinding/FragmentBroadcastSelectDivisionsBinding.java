/*
 * Abstract data binding for the broadcast division selection screen. It exposes the header text,
 * the divisions view and the footer text, and holds a fragment variable for the layout. The static
 * factories inflate fragment_broadcast_select_divisions with the default or a supplied binding
 * component. A concrete subclass supplies setFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class FragmentBroadcastSelectDivisionsBinding extends ViewDataBinding {

    public final DsTextView headerText;
    public final DivisionsView divisionsView;
    public final DsTextView footerText;
    /**
     * Protected so that a subclass implementing setFragment can store and read it; it stays null
     * until something assigns it.
     */
    protected BroadcastSelectDivisionFragment fragment;

    protected FragmentBroadcastSelectDivisionsBinding(Object bindingComponent, View root, int localFieldCount, DsTextView headerText, DivisionsView divisionsView, DsTextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.headerText = headerText;
        this.divisionsView = divisionsView;
        this.footerText = footerText;
    }

    public static FragmentBroadcastSelectDivisionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to inflateWithComponent with the default binding component.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBroadcastSelectDivisionsBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on the fragment_broadcast_select_divisions layout producing this binding
        // type.
        return (FragmentBroadcastSelectDivisionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_divisions, root, attachToRoot, bindingComponent);
    }

    public abstract void setFragment(BroadcastSelectDivisionFragment fragment);
}
