/*
 * Binds a layout that holds a post image and a description, but applies no values to them. The
 * constructor maps the views into three slots, hands the image and text view to the superclass and
 * schedules a first pass. Each pass only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class BroadcastSearchPostBindingImpl extends BroadcastSearchPostBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    private final LinearLayout rootLayout;
    /**
     * -1 sets every bit. The constructor's call to invalidateAll then replaces it with 1.
     */
    private long dirtyFlags = -1;

    public BroadcastSearchPostBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into a three-slot array. Slot 0 is the root, and slots 1
        // and 2 are filled by the ids registered in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        // With no values to apply, the pass only clears the flag under the same lock the other
        // methods use.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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

    private BroadcastSearchPostBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0
                , (DsTextView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag once it has been mapped. setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.post_snippet_image, 1);
        viewIds.put(R.id.post_snippet_description, 2);
    }
}
