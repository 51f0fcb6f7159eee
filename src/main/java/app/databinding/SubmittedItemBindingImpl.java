/*
 * Binds a submitted-post item: a FrameLayout root holding a post view with media, title, body,
 * share counts and stats, plus two nested layouts bound through their own bindings. The
 * constructor maps 18 slots, wraps slots 3 and 4 in their bindings when those views exist, clears
 * mapping tags, links the root and marks the binding dirty. There are no variables.
 * executeBindings only gives the media container a ripple background, on the first pass and after
 * each invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

import app.util.ViewUtils;

public class SubmittedItemBindingImpl extends SubmittedItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids map to slot 3 and slots 5 to 17. Slots 0, 1, 2 and 4 are filled without these ids,
        // so mapBindings requests 18 slots.
        sViewsWithIds.put(R.id.note_view, 3);
        sViewsWithIds.put(R.id.post_view, 5);
        sViewsWithIds.put(R.id.post_media_container, 6);
        sViewsWithIds.put(R.id.post_title, 7);
        sViewsWithIds.put(R.id.post_body, 8);
        sViewsWithIds.put(R.id.share_count_container, 9);
        sViewsWithIds.put(R.id.post_view_now, 10);
        sViewsWithIds.put(R.id.post_user_share_count, 11);
        sViewsWithIds.put(R.id.line_separator, 12);
        sViewsWithIds.put(R.id.post_stats, 13);
        sViewsWithIds.put(R.id.post_stats_shares, 14);
        sViewsWithIds.put(R.id.post_stats_clicks, 15);
        sViewsWithIds.put(R.id.post_stats_reactions, 16);
        sViewsWithIds.put(R.id.post_stats_impressions, 17);
    }
    @NonNull
    private final android.widget.FrameLayout mContainer;
    @Nullable
    private final app.databinding.PostAuthorBinding mShareBinding;

    public SubmittedItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SubmittedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If slot 3 is null, the note binding is null instead of a failed bind call. The other
        // views are passed in the parent's parameter order, not in slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[12]
            , (app.databinding.NoteViewBinding) (bindings[3] != null ? app.databinding.NoteViewBinding.bind((android.view.View) bindings[3]) : null)
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.MediaView) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[15]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[16]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.PostView) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            );
        // Clears the tags read during mapping on the views this class keeps or binds.
        this.postRootLayout.setTag(null);
        this.mContainer = (android.widget.FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        // Slot 4 is wrapped in its own binding only when present; otherwise the field stays null.
        this.mShareBinding = (bindings[4] != null) ? app.databinding.PostAuthorBinding.bind((android.view.View) bindings[4]) : null;
        this.mediaContainer.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so that the first pass applies the ripple background.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and in this class only this method sets it after
                // construction.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means an invalidateAll during the pass schedules a
        // fresh one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable mediaContainerBackground = null;

        // Example: after invalidateAll the flags are 0x1, so a new ripple drawable is built here
        // and applied below. A pass with flags of 0 changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {

                // read ViewUtils.createRippleDrawable()
                mediaContainerBackground = ViewUtils.createRippleDrawable();
        }
        if ((dirtyFlags & 0x1L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mediaContainer, mediaContainerBackground);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
