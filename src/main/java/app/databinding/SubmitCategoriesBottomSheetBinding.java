/*
 * Data binding for the submit categories bottom sheet. It locates the container, close icon,
 * confirm button and recycler view, but it declares no variables, so its rebind pass clears the
 * dirty flag and writes to no view. The flag still makes hasPendingBindings report true until the
 * first pass after construction or after invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

public class SubmitCategoriesBottomSheetBinding extends SubmitCategoryBottomBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The close icon, recycler and confirm button get slots 1, 2 and 3 by ID; the container is
     * slot 0, giving the four slots passed to mapBindings.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.submit_categories_bottom_close, 1);
        viewsWithIds.put(R.id.submit_categories_bottom_recycler, 2);
        viewsWithIds.put(R.id.submit_categories_bottom_confirm, 3);
    }

    private long dirtyFlags = -1L;

    public SubmitCategoriesBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private SubmitCategoriesBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (Button) bindings[3], (RecyclerView) bindings[2]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there is nothing to bind selectively.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the pass's only effect, after which hasPendingBindings returns
            // false.
            this.dirtyFlags = 0L;
        }
    }
}
