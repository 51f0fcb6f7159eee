/*
 * Binds a password form layout whose views are all found by id and handed to
 * PasswordSettingBinding, and it runs no data expressions, so the binding only holds views. The
 * constructor maps the view tree into a sixteen-slot array and passes the fifteen id-mapped views
 * to the superclass. It keeps the root FrameLayout itself, then schedules a first pass that only
 * clears the dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.intel.sharehub.R;

public class ChangePasswordBindingImpl extends PasswordSettingBinding {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id is paired with its slot in the array that mapBindings fills. Slot 0 is left for
        // the root FrameLayout, so the indexes run from 1 to 15 and the size passed to mapBindings
        // is 16.
        sViewsWithIds.put(R.id.error_container, 1);
        sViewsWithIds.put(R.id.error_message, 2);
        sViewsWithIds.put(R.id.current_pwd_label, 3);
        sViewsWithIds.put(R.id.current_pwd_edit, 4);
        sViewsWithIds.put(R.id.current_pwd_clear, 5);
        sViewsWithIds.put(R.id.current_pwd_divider, 6);
        sViewsWithIds.put(R.id.new_pwd_label, 7);
        sViewsWithIds.put(R.id.new_pwd_edit, 8);
        sViewsWithIds.put(R.id.new_pwd_clear, 9);
        sViewsWithIds.put(R.id.new_pwd_requirements, 10);
        sViewsWithIds.put(R.id.new_pwd_divider, 11);
        sViewsWithIds.put(R.id.verify_pwd_label, 12);
        sViewsWithIds.put(R.id.verify_pwd_edit, 13);
        sViewsWithIds.put(R.id.verify_pwd_clear, 14);
        sViewsWithIds.put(R.id.pwd_progress, 15);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludedLayouts, sViewsWithIds));
    }
    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable slots, so there are no observables for onFieldChange
        // to report.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.view.View) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
            );
        // The root is cast to FrameLayout and kept in this class rather than the superclass. Its
        // tag is cleared once it has been picked out of the array.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only dirty bit: invalidateAll sets it, executeBindings clears it,
                // and hasPendingBindings only checks whether it is still set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and any value but stores nothing, and executeBindings reads no
        // variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
