/*
 * Connects the submit search layout, which has a nested scroll view at its root, to the eight
 * views held by ManagerSubmitListBinding, including the title, search box, close icon, result list
 * and hint. The layout has no bound expressions or variables. The only state is the dirty flag
 * word, which invalidateAll sets, executeBindings clears and hasPendingBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.intel.sharehub.R;

public class SubmitSearchBinding extends ManagerSubmitListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id takes one slot of the mapBindings array, from 1 to 8; the root scroll view is
        // read from slot 0.
        sViewsWithIds.put(R.id.submit_search_title, 1);
        sViewsWithIds.put(R.id.submit_search_scrollview, 2);
        sViewsWithIds.put(R.id.submit_search_target_group, 3);
        sViewsWithIds.put(R.id.submit_search_container, 4);
        sViewsWithIds.put(R.id.submit_search_edit, 5);
        sViewsWithIds.put(R.id.submit_search_close, 6);
        sViewsWithIds.put(R.id.submit_list_recycler, 7);
        sViewsWithIds.put(R.id.submit_search_hint, 8);
    }

    // views
    @NonNull
    private final NestedScrollView rootScrollView;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x1, so a pending
     * rebind is reported from the start.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SubmitSearchBinding(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        // The slot count 9 is one more than the highest index, 8.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SubmitSearchBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // Views go in superclass parameter order, not slot order: the recycler in slot 7 comes
        // first and the hint in slot 8 comes last.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[7]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[4]
                , (EditText) bindings[5]
                , (ScrollViewWithMaxHeight) bindings[2]
                , (FlexboxLayout) bindings[3]
                , (DsTextView) bindings[1]
                , (DsTextView) bindings[8]
        );
        this.rootScrollView = (NestedScrollView) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, and that rebind only clears the flags
        // again.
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
     * Returns true for every id and stores nothing, since there are no variables.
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
