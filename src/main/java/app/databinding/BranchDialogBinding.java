/*
 * Holds typed references to a dialog layout's container and its two text views, and builds them by
 * inflating that one layout resource. The three-argument inflate supplies the default binding
 * component and delegates to the four-argument form, which passes the resource id to
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class BranchDialogBinding extends ViewDataBinding {
    public final android.widget.LinearLayout dialogContainer;
    public final com.garlevio.dscore.ui.components.DsTextView dialogMessage;
    public final com.garlevio.dscore.ui.components.DsTextView dialogTitle;

    /**
     * Subclasses pass the container, message and title views in that order, and the final fields
     * keep those views for the binding's lifetime.
     */
    protected BranchDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout dialogContainer, DsTextView dialogMessage, DsTextView dialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogContainer = dialogContainer;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
    }

    public static BranchDialogBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BranchDialogBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (BranchDialogBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.branch_dialog, root, attachToRoot, bindingComponent);
    }
}
