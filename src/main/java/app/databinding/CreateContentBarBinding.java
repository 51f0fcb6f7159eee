/*
 * Binds a layout whose FrameLayout root wraps one SegmentView, which is handed to the superclass.
 * With no variables, binding only tracks dirty flags. mapBindings fills a two-slot array, with the
 * root in slot 0 and the SegmentView in slot 1 as the static id table says. The constructor ends
 * with invalidateAll, whose rebind only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.SegmentView;
import com.intel.sharehub.R;

public class CreateContentBarBinding extends ViewCreateContentBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mContainer;
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // Slot 1 must match the index cast in the private constructor.
        viewsWithIds.put(R.id.create_content_bar, 1);
    }

    public CreateContentBarBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private CreateContentBarBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (SegmentView) bindings[1]);
        FrameLayout container = (FrameLayout) bindings[0];
        this.mContainer = container;
        container.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind; clearing the flags makes hasPendingBindings return false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any variable id reports success even though nothing is stored.
        return true;
    }
}
