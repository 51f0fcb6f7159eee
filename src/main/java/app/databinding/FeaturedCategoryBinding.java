/*
 * Binds a ConstraintLayout holding a label, a title and a subscription button, and passes them to
 * the parent class. No variables are bound, so a binding pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class FeaturedCategoryBinding extends SeeAllHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers index the array returned by mapBindings. Slot 0 is the root, hence the size
        // 4 below.
        sViewsWithIds.put(R.id.featured_category_label, 1);
        sViewsWithIds.put(R.id.see_all_title, 2);
        sViewsWithIds.put(R.id.category_subscription_button, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public FeaturedCategoryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FeaturedCategoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The subscription button (slot 3) comes first, then the label (slot 1) and the title
        // (slot 2), matching the parent constructor's parameter order.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.SubscriptionButton) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the mapping step read from the root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single flag 0x1.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count passed to the parent is
        // 0.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and stores nothing.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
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
