/*
 * Binds an expandable category block to an ExpandableItemAdapter.DisplayState. setCategory stores
 * the state, marks bit 0x1 and requests a rebind, and invalidateAll marks bit 0x2. When either bit
 * is set, executeBindings derives three outputs from the state: the chevron is visible only in
 * FULL_STATE, the description is visible only in BOTTOM_CATEGORY_STATE, and the header is
 * clickable unless the state is BOTTOM_CATEGORY_STATE. The constructor maps eight views, clears
 * the tags of the three views it writes, then calls invalidateAll so the first pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.ExpandableItemAdapter;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class SubmitCategoryBinding extends SubmitCategoryBlockBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    private final LinearLayout root;
    /**
     * Bit 0x1 marks a category change and 0x2 a full refresh. The initial -1 is replaced by 0x2 in
     * the constructor.
     */
    private long dirtyFlags = -1;

    public SubmitCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // Uses eight slots. Slots 0 to 3 are found by binding tags, and 4 to 7 by the ids in
        // viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setCategory call during this pass
        // marks a fresh bit and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ExpandableItemAdapter.DisplayState category = this.mCategory;
        int categoryViewVISIBLEViewGONE = 0;
        int categoryViewGONEViewVISIBLE = 0;
        boolean categoryMHEADERSTATEJavaLangObjectNull = false;
        boolean categoryMFULLSTATE = false;
        boolean categoryMBOTTOMCATEGORYSTATE = false;

        // A null category matches neither state. The chevron and description then become GONE, and
        // the header stays clickable because null differs from BOTTOM_CATEGORY_STATE.
        if ((dirtyFlags & 0x3L) != 0) {


                // is category == FULL_STATE
                categoryMFULLSTATE = (category) == (ExpandableItemAdapter.DisplayState.FULL_STATE);
                // is category == BOTTOM_CATEGORY_STATE
                categoryMBOTTOMCATEGORYSTATE = (category) == (ExpandableItemAdapter.DisplayState.BOTTOM_CATEGORY_STATE);
                // is category != BOTTOM_CATEGORY_STATE
                categoryMHEADERSTATEJavaLangObjectNull = (category) != (ExpandableItemAdapter.DisplayState.BOTTOM_CATEGORY_STATE);
            if((dirtyFlags & 0x3L) != 0) {
                if(categoryMBOTTOMCATEGORYSTATE) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(categoryMFULLSTATE) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // category == BOTTOM_CATEGORY_STATE ? View.VISIBLE : View.GONE
                categoryViewVISIBLEViewGONE = ((categoryMBOTTOMCATEGORYSTATE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // category == FULL_STATE ? View.VISIBLE : View.GONE
                categoryViewGONEViewVISIBLE = ((categoryMFULLSTATE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.chevronImage.setVisibility(categoryViewGONEViewVISIBLE);
            // Tied to the description rule: a state that shows the description leaves the header
            // not clickable.
            this.headerLayout.setClickable(categoryMHEADERSTATEJavaLangObjectNull);
            this.descriptionText.setVisibility(categoryViewVISIBLEViewGONE);
        }
    }

    @Override
    public void setCategory(ExpandableItemAdapter.DisplayState category) {
        // 11 is the id setVariable() maps to this setter. The two must stay equal.
        this.mCategory = category;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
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
            // This assigns rather than ORs, which replaces any pending 0x1. Because 0x2 alone
            // passes the 0x3 mask, the current mCategory is still applied.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 11: {
                setCategory((ExpandableItemAdapter.DisplayState) variable);
                return true;
            }
        }
        // Any id other than 11 is left unhandled, and false is returned.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SubmitCategoryBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[7]
                , (ImageView) bindings[2]
                , (ExpandableLayout) bindings[6]
                , (DsTextView) bindings[5]
                , (DsTextView) bindings[4]
                , (ConstraintLayout) bindings[1]
                , (DsTextView) bindings[3]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // These three views are the ones executeBindings writes. Their binding tags, used while
        // mapping, are cleared here.
        this.chevronImage.setTag(null);
        this.headerLayout.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.submit_category_block_title, 4);
        viewIds.put(R.id.submit_category_block_subtitle, 5);
        viewIds.put(R.id.submit_category_block_expand, 6);
        viewIds.put(R.id.submit_categories_list, 7);
    }
}
