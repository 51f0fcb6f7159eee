/*
 * Wraps the discussion view layout, which has fourteen views. At construction all fourteen go to
 * the base constructor: the DiscussionHeaderView root at slot 0, three check boxes at slots 1 to
 * 3, and ten views found by id. The only binding work is widening the touch area of the three
 * check boxes. executeBindings does this whenever bit 0 of the flags is set, and invalidateAll
 * sets that bit, so it happens on the first pass and after each later invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;
import app.ui.BindingAdapters;

public class DiscussionViewBindingImpl extends DiscussionSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.discussion_header_metrics_top_border, 4);
        sViewsWithIds.put(R.id.discussion_header_metrics, 5);
        sViewsWithIds.put(R.id.like_count_text, 6);
        sViewsWithIds.put(R.id.comment_count_text, 7);
        sViewsWithIds.put(R.id.share_count_text, 8);
        sViewsWithIds.put(R.id.discussion_header_metrics_bottom_border, 9);
        sViewsWithIds.put(R.id.discussion_view_action_icons_container, 10);
        sViewsWithIds.put(R.id.discussion_view_like_check_box_container, 11);
        sViewsWithIds.put(R.id.discussion_view_comment_button_container, 12);
        sViewsWithIds.put(R.id.discussion_view_share_check_box_container, 13);
    }

    public DiscussionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 sizes the array for slots 0 to 13. Each of them is cast and passed on below, in the
        // order the base constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DiscussionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[2]
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (com.garlevio.android.voicestorm.customviews.DiscussionHeaderView) bindings[0]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            );
        // Clears the layout tags of the three check boxes and the header root now that they are
        // mapped, before setRootTag puts this binding on the root.
        this.ackCheckBox.setTag(null);
        this.emailCheckBox.setTag(null);
        this.mentionsCheckBox.setTag(null);
        this.headerView.setTag(null);
        setRootTag(root);
        // Sets bit 0 so that the first scheduled pass applies the touch-area expansion.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. If invalidateAll sets a bit while the
        // views are being updated below, that bit starts another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs on every pass with bit 0 set, so each invalidateAll applies the same 40.0f
            // value to all three boxes again.
            BindingAdapters.expandTouchArea(this.ackCheckBox, 40.0f);
            BindingAdapters.expandTouchArea(this.emailCheckBox, 40.0f);
            BindingAdapters.expandTouchArea(this.mentionsCheckBox, 40.0f);
        }
    }
    // bit 0 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
