/*
 * Binds a custom sheet layout with four views and runs one binding pass that widens the close
 * button's touch area. The views are the nested scroll view in slot 0, the close button in slot 1,
 * the page layout in slot 2 and the toolbar in slot 3. The constructor calls invalidateAll, which
 * sets the single dirty bit and requests a rebind, and executeBindings consumes that bit later. No
 * variables or observed fields feed the bit, so only another invalidateAll schedules the expansion
 * again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.intel.sharehub.R;

public class CustomSheetBinding extends CustomPageFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        includes = null;
        viewIds = new SparseIntArray();
        // Values 2 and 3 are the slots in the bindings array that mapBindings fills with these
        // views; slots 0 and 1 hold the scroll view and close button.
        viewIds.put(R.id.custom_page_layout, 2);
        viewIds.put(R.id.custom_sheet_toolbar, 3);
    }
    private long mDirtyFlags = -1L;

    public CustomSheetBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 sizes the bindings array to cover slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private CustomSheetBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // The tags are cleared once the views are captured into fields.
        this.closeButton.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // The bit is set here so the first executeBindings applies the touch-area expansion.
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
            return mDirtyFlags != 0;
        }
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets this bit, so the 40f expansion runs on the first pass and after
        // each full invalidation, not on every rebind.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdapters.expandTouchArea(this.closeButton, 40f);
        }
    }
}
