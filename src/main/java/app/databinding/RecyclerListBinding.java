/*
 * Binds a layout whose only view is its root RecyclerView, exposed through
 * LanguageSelectionBinding's languageList field. With sViewsWithIds null, mapBindings fills a
 * one-slot array holding just the root, which the private constructor passes to the superclass.
 * There are no variables, so executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerListBinding extends LanguageSelectionBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Null because no child view is looked up by id; the root slot is the only one needed.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags = -1L;

    public RecyclerListBinding(
        DataBindingComponent bindingComponent,
        View root
    ) {
        // One slot, for the root RecyclerView at index 0.
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, sViewsWithIds)
        );
    }

    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }

    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private RecyclerListBinding(
        DataBindingComponent bindingComponent,
        View root,
        Object[] bindings
    ) {
        super(
            bindingComponent,
            root,
            0,
            (RecyclerView) bindings[0]
        );
        // The RecyclerView is both the bound view and the binding root, so its marker tag is
        // cleared before setRootTag links it back to this binding.
        this.languageList.setTag(null);
        this.setRootTag(root);
        // Leaves a rebind pending until executeBindings clears the flag to 0.
        invalidateAll();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id as set without storing anything.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
