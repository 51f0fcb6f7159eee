/*
 * Binds a LinearLayout root holding a label text and an edit text, with no bound variables, under
 * the ProfileEditTextBinding type. The constructor maps the views, passes them up and marks
 * everything dirty. executeBindings just clears the flag, so the views keep their layout values
 * and any user input.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class LabelEditTextBinding extends ProfileEditTextBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // The label goes to slot 1 and the edit text to slot 2. Slot 0 is the root, hence the
        // count of three passed to mapBindings.
        viewIdMap.put(R.id.label, 1);
        viewIdMap.put(R.id.edit_text, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public LabelEditTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private LabelEditTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The EditText comes before the label to match the ProfileEditTextBinding constructor
        // order.
        super(bindingComponent, root, 0
                , (EditText) bindings[2]
                , (DsTextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag once mapBindings has used it to find the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
