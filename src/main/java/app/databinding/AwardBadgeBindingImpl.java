/*
 * Binds a user award to a badge layout. Setting the award stores it in mAward, marks a dirty bit
 * and requests a rebind. The later executeBindings pass copies the award's title and description
 * strings into the two text views. The dirtyFlags bit set is shared by the setters, invalidateAll,
 * hasPendingBindings and executeBindings, and each of them reads or writes it under the object's
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dsapi.v1.type.DsApiUserAward;
import com.intel.sharehub.R;

public class AwardBadgeBindingImpl extends AwardBadgeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives the icon and arrow view IDs binding slots 3 and 4. Slot 0 is the root and slots 1 and
     * 2 are the two text views, which makes the five slots passed to mapBindings.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.item_award_badge_icon, 3);
        viewsWithIds.put(R.id.item_award_badge_arrow, 4);
    }

    // views
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 marks a changed award and bit 2 a full invalidation. Starting at -1 sets every bit, so
     * the first executeBindings pass writes all views.
     */
    private long dirtyFlags = -1L;

    public AwardBadgeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private AwardBadgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the super constructor: the arrow image comes from slot 4, the text
        // views from slots 2 and 1, and the award icon from slot 3.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (TextView) bindings[2], (AwardIconView) bindings[3], (TextView) bindings[1]);
        this.title.setTag(null);
        this.label.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAward(DsApiUserAward award) {
        this.mAward = award;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // 76 is the ID that setVariable routes to setAward, so the two must stay equal.
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (76 == variableId) {
            setAward((DsApiUserAward) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DsApiUserAward award = this.mAward;
        String awardTitle = null;
        String awardLabel = null;
        // Mask 3 covers both the award bit and the invalidate-all bit, so either a new award or
        // invalidateAll re-reads the strings. With a null award both strings stay null and the
        // next block clears both views.
        if ((dirtyFlags & 3L) != 0L) {

            if (award != null) {
                // read award.title
                awardTitle = award.title;
                // read award.description
                awardLabel = award.description;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.title, awardLabel);
            TextViewBindingAdapter.setText(this.label, awardTitle);
        }
    }
}
