/*
 * Binds a reporting-manager search layout with a search EditText and a RecyclerView of results,
 * applying no values to them. The constructor maps three slots, passes the two views up and
 * schedules a first pass that only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

public class ReportingManagerSearchBinding extends BroadcastSelectReportingManagerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    private final LinearLayout root;
    /**
     * -1 sets every bit until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public ReportingManagerSearchBinding(DataBindingComponent bindingComponent, View root) {
        // Uses three slots: 0 is the root, found by its tag, and 1 and 2 are the ids listed in
        // viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        // No values are bound, so the pass only clears the flag under the lock.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ReportingManagerSearchBinding(DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.root = (LinearLayout) bindings[0];
        // Clears the root's binding tag after mapping. setRootTag then records this binding on the
        // root.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.search_reporting_manager, 1);
        viewIds.put(R.id.select_searched_reporting_managers, 2);
    }
}
