/*
 * Binds a category's name into the description text of a sub-category row, and recomputes it only
 * when a dirty bit says the category changed or everything was invalidated. setCategory stores the
 * value, marks bit 0x1 and schedules a rebind, while invalidateAll replaces all bits with 0x2.
 * executeBindings later snapshots the bits under the lock, clears them and writes the name, or
 * null when no category is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class CategoryBindingImpl extends ItemSubCategoryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id table covers slots 2 to 5 of the six-slot bindings array; the constructor reads
        // slot 0 as the root LinearLayout and slot 1 as the description text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_top, 2);
        sViewsWithIds.put(R.id.sub_category_layout, 3);
        sViewsWithIds.put(R.id.sub_category_description, 4);
        sViewsWithIds.put(R.id.subscription_state_sub, 5);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public CategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.SubscriptionButton) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, so a pending 0x1 bit is dropped; 0x2 alone
                // already passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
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
        // 11 is the same id that setCategory announces; any other id leaves state untouched and
        // returns false.
        if (11 == variableId) {
            setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(com.garlevio.dsapi.v1.type.DsApiCategory Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the bits in one locked block means a setCategory that arrives
        // during binding sets a fresh bit and triggers another pass. Example: after construction
        // the bits are 0x2, and 0x2 & 0x3 is non-zero, so the text is set even while category is
        // still null.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiCategory category = mCategory;
        java.lang.String categoryName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (category != null) {
                    // read category.name
                    categoryName = category.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, categoryName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): null
    flag mapping end*/
}
