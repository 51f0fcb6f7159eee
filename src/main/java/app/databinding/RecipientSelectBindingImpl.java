/*
 * Gives the recipient-selection layout a data binding with no variables. The constructor maps the
 * layout's five id-bearing views into the superclass fields and the root LinearLayout into its own
 * field. Because nothing is bound, the single dirty bit set by invalidateAll only marks a pass as
 * pending, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class RecipientSelectBindingImpl extends BroadcastSelectRecipientsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 come from this id table; slot 0, which the constructor reads as the root
        // LinearLayout, is not in it.
        sViewsWithIds.put(R.id.selected_divisions, 1);
        sViewsWithIds.put(R.id.selected_recipients, 2);
        sViewsWithIds.put(R.id.search_recipients_groups, 3);
        sViewsWithIds.put(R.id.select_all_members, 4);
        sViewsWithIds.put(R.id.select_searched_recipients_groups, 5);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public RecipientSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecipientSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments are ordered for the superclass, not by slot: the search field (3), the
        // select-all text (4), the searched list (5), then the two selected-item texts (1 and 2).
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on a flag, so clearing the bits is the whole pass, and
        // hasPendingBindings then reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
