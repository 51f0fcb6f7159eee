/*
 * Connects the scheduled post row layout to ItemRowBinding's post title, date, edit button, icon
 * and stats layouts, and gives the channel icon layout a ripple background. executeBindings sets
 * the background only while bit 0x1 is dirty. invalidateAll is the only method that sets that bit,
 * so the background is applied after construction and again after each full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.util.ViewUtils;

public class ScheduledPostBinding extends ItemRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 2 to 6; slot 0 is the root and slot 1 the channel icon layout, neither of
        // which appears in this table.
        sViewsWithIds.put(R.id.share_channel_icons, 2);
        sViewsWithIds.put(R.id.post_title, 3);
        sViewsWithIds.put(R.id.share_stats, 4);
        sViewsWithIds.put(R.id.scheduled_date, 5);
        sViewsWithIds.put(R.id.scheduled_edit, 6);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final LinearLayout channelIconsLayout;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ScheduledPostBinding(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ScheduledPostBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                 View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: post title, scheduled date, edit
        // button, channel icons, share stats.
        super(bindingComponent, root, 0
                , (DsTextView) bindings[3]
                , (DsTextView) bindings[5]
                , (Button) bindings[6]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.channelIconsLayout = (LinearLayout) bindings[1];
        this.channelIconsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, every id is reported as set and nothing is stored.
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
        synchronized (this) {
            // Copying and then clearing the flags under the lock lets a change made during binding
            // set them again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // createRippleDrawable is called again on every pass that reaches this branch, so each
            // full invalidation sets the drawable returned by a fresh call.
            ViewBindingAdapter.setBackground(this.channelIconsLayout, ViewUtils.createRippleDrawable());
        }
    }

}
