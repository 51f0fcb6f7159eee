/*
 * Connects the inflated account settings layout to the view fields held by
 * FragmentSettingsBinding, through a single mapBindings pass that fills an array indexed by the
 * numbers in sViewsWithIds. The layout has no bound expressions or variables, so the dirty flags
 * are its only state. The constructor sets them through invalidateAll, executeBindings clears them
 * and hasPendingBindings reads them, each under a lock on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class AccountSettingsBinding extends FragmentSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is left for the
     * root layout, so the ids take slots 1 to 13.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.email_setting_container, 1);
        sViewsWithIds.put(R.id.email_setting, 2);
        sViewsWithIds.put(R.id.password_setting_container, 3);
        sViewsWithIds.put(R.id.password_setting, 4);
        sViewsWithIds.put(R.id.language_setting_container, 5);
        sViewsWithIds.put(R.id.language_setting, 6);
        sViewsWithIds.put(R.id.notifications_setting_container, 7);
        sViewsWithIds.put(R.id.notifications_setting, 8);
        sViewsWithIds.put(R.id.stability_monitoring_setting_container, 9);
        sViewsWithIds.put(R.id.stability_monitoring_setting, 10);
        sViewsWithIds.put(R.id.stability_monitoring_setting_check_box, 11);
        sViewsWithIds.put(R.id.delete_account_container, 12);
        sViewsWithIds.put(R.id.delete_account, 13);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AccountSettingsBinding(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        // Fourteen slots cover the root at index 0 plus the thirteen mapped ids.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private AccountSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                   View root, Object[] bindings) {
        // Views are passed in the order of the superclass parameters, not by index: the delete
        // account text in slot 13 comes first and its container in slot 12 second. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
                , (DsTextView) bindings[13]
                , (RelativeLayout) bindings[12]
                , (DsTextView) bindings[2]
                , (RelativeLayout) bindings[1]
                , (DsTextView) bindings[6]
                , (RelativeLayout) bindings[5]
                , (DsTextView) bindings[8]
                , (RelativeLayout) bindings[7]
                , (DsTextView) bindings[4]
                , (RelativeLayout) bindings[3]
                , (DsTextView) bindings[10]
                , (CheckBox) bindings[11]
                , (RelativeLayout) bindings[9]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // no bound expressions; only the dirty flags are cleared
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * There are no variables to store, so every id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
