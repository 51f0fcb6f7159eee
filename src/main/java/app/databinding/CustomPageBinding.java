/*
 * Binds a layout whose root is a CustomPageView containing a LinearLayout with id
 * custom_page_parent. It declares no variables and no observed fields, so its only state is one
 * dirty flag. Construction and invalidateAll set the flag and request a rebind, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.intel.sharehub.R;

public class CustomPageBinding extends CustomPageViewBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1, so the binding counts as pending from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray views = new SparseIntArray();
        views.put(R.id.custom_page_parent, 1);
        sViewsWithIds = views;
    }

    public CustomPageBinding(DataBindingComponent dataBindingComponent, View view) {
        // Two slots: index 0 is the tagged root view and index 1 is the view with id
        // custom_page_parent.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, includedLayouts, sViewsWithIds));
    }

    private CustomPageBinding(DataBindingComponent dataBindingComponent, View view, Object[] varargs) {
        super(dataBindingComponent, view, 0
                , (LinearLayout) varargs[1], (CustomPageView) varargs[0]);
        // Clears the binding tag on the root once mapping has found it.
        pageView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id, returning true without storing anything.
        return true;
    }
}
