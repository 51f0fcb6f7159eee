/*
 * Concrete binding for the login footer layout, a LinearLayout with a powered-by text and a logo.
 * It has no variables or expressions, so its dirty flag only serves the rebind cycle:
 * invalidateAll sets the flag and schedules a rebind, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class LoginFooterBindingImpl extends LoginFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings stores these two views at slots 1 and 2 of a three-slot array, with slot 0
        // holding the root.
        sViewsWithIds.put(R.id.login_powered_by, 1);
        sViewsWithIds.put(R.id.login_logo, 2);
    }

    public LoginFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LoginFooterBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // There are zero observed fields; slot 2 goes to the ImageView parameter and slot 1 to the
        // DsTextView, matching the superclass parameter order.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (DsTextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected boolean onFieldChange(int localFieldID, @Nullable Object object, int fieldID) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Reports every variable id as set yet stores nothing; this binding has no variables to hold.
     */
    public boolean setVariable(int variableID, @Nullable Object value) {
        return true;
    }
}
