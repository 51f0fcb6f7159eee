/*
 * Binds the award detail layout, rooted at a ScrollView, by finding twelve child views by id and
 * handing them to MemberAwardBinding's constructor. The public constructor asks
 * ViewDataBinding.mapBindings to fill a 13-slot array, with slot 0 for the root and slots 1 to 12
 * from sViewsWithIds. The private constructor then casts each slot to its view type. No variables
 * are bound, so executeBindings only clears the dirty flags and a rebind changes nothing on
 * screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class AwardDetailBinding extends MemberAwardBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps each layout id to its slot in the array built by mapBindings. The slot numbers must
     * match the indices read in the private constructor: R.id.award_title lands in slot 3, which
     * that constructor casts to DsTextView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ScrollView rootScrollView;
    /**
     * Starts at -1 so every bit reads as set. invalidateAll in the constructor replaces it with 1,
     * and executeBindings resets it to 0, so any nonzero value means a rebind is pending.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.award_reset_date, 1);
        sViewsWithIds.put(R.id.award_icon_view, 2);
        sViewsWithIds.put(R.id.award_title, 3);
        sViewsWithIds.put(R.id.award_description, 4);
        sViewsWithIds.put(R.id.award_earned, 5);
        sViewsWithIds.put(R.id.awarded_date, 6);
        sViewsWithIds.put(R.id.line_separator, 7);
        sViewsWithIds.put(R.id.award_extras, 8);
        sViewsWithIds.put(R.id.award_stats, 9);
        sViewsWithIds.put(R.id.award_stats_share, 10);
        sViewsWithIds.put(R.id.award_stats_like, 11);
        sViewsWithIds.put(R.id.award_stats_comment, 12);
    }

    public AwardDetailBinding(
        DataBindingComponent bindingComponent,
        View root
    ) {
        // 13 is the total slot count: the root at index 0 plus the twelve ids registered in the
        // static block.
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, sViewsWithIds)
        );
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private AwardDetailBinding(
        DataBindingComponent bindingComponent,
        View root,
        Object[] bindings
    ) {
        // The slots are passed in the superclass's parameter order, not in slot order, so adding a
        // view means changing both sViewsWithIds and this argument list.
        super(
            bindingComponent,
            root,
            0,
            (DsTextView) bindings[4],
            (DsTextView) bindings[5],
            (DsTextView) bindings[8],
            (AwardIconView) bindings[2],
            (DsTextView) bindings[1],
            (LinearLayout) bindings[9],
            (DsTextView) bindings[12],
            (DsTextView) bindings[11],
            (DsTextView) bindings[10],
            (DsTextView) bindings[3],
            (DsTextView) bindings[6],
            (View) bindings[7]
        );
        ScrollView scrollView = (ScrollView) bindings[0];
        this.rootScrollView = scrollView;
        // Clears the tag the layout placed on the root once mapBindings has used it; setRootTag
        // then links the root view back to this binding.
        rootScrollView.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings returns true until
        // the first executeBindings runs.
        invalidateAll();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set without storing the value.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }
}
