/*
 * Concrete binding for the bookmark list layout with an empty-state panel: it maps six views into
 * a bindings array, passes them to the bookmark fragment binding's fields and, when a rebind runs,
 * turns on list dividers. No variables are stored, and the dirty flags only record whether that
 * divider call is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BindingAdapters;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class EmptyListBinding extends BookmarkFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Id-only views take slots 2 to 5; slots 0 and 1 are the root container and the list,
        // found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_layout, 2);
        sViewsWithIds.put(R.id.empty_state_image, 3);
        sViewsWithIds.put(R.id.empty_state_text, 4);
        sViewsWithIds.put(R.id.empty_state_hint, 5);
    }

    private long mDirtyFlags;

    public EmptyListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
        return true;
    }

    private EmptyListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Parent argument order differs from slot order: the hint at slot 5 comes before the image
        // at slot 3 and the text at slot 4.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (RecyclerView) bindings[1], (LinearLayout) bindings[2], (DsTextView) bindings[5], (ImageView) bindings[3], (DsTextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.bookmarkContainer.setTag(null);
        this.bookmarkList.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bit 1L is set only by invalidateAll, so dividers are switched on after construction and
        // again after each later invalidateAll.
        if ((dirtyFlags & 1L) != 0L) {
            BindingAdapters.setDividerVisible(this.bookmarkList, true);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
