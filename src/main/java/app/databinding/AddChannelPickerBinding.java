/*
 * Connects the add channel picker layout to its list field and accepts two variables, a picker
 * title and the owning fragment. setVariable routes each known id to its setter, which only stores
 * the value. Because there are no bound expressions, storing a value neither marks the binding
 * dirty nor requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.AddChannelPickerFragment;
import com.intel.sharehub.R;

public class AddChannelPickerBinding extends AddChannelPickerFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list takes slot 1 of the bindings array; slot 0 holds the root layout, so two slots
        // are mapped.
        sViewsWithIds.put(R.id.add_channel_picker_list, 1);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout2;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public AddChannelPickerBinding(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AddChannelPickerBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                    View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
        );
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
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
            // Any nonzero value keeps hasPendingBindings true until executeBindings clears it.
            mDirtyFlags = 0x4L;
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
     * Id 10 is cast to String and id 29 to AddChannelPickerFragment, so a value of another type
     * throws ClassCastException; any other id returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setPickerTitle((String) variable);
        } else if (29 == variableId) {
            setFragment((AddChannelPickerFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPickerTitle(@Nullable String PickerTitle) {
        // Only the field changes; no rebind follows.
        this.pickerTitle = PickerTitle;
    }

    @Override
    public void setFragment(@Nullable AddChannelPickerFragment Fragment) {
        this.fragment = Fragment;
    }

    /**
     * No observable fields are registered, so nothing reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
