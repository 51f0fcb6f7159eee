/*
 * Binds a comment reply list layout that includes a discussion item layout as a nested binding. It
 * has no variables of its own. Its work is to keep the nested emptyState binding in step,
 * forwarding invalidation, pending checks, the lifecycle owner and binding passes to it. It also
 * marks itself dirty when its observed field 0 reports a change to field 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class DiscussionCommentReplyBinding extends CommentReplyListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots in all: root slot 0 includes item_internal_discussion_comment, whose binding
        // lands in slot 3, and slots 4 to 7 are found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"item_internal_discussion_comment"}, new int[]{3}, new int[]{R.layout.item_internal_discussion_comment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_earlier_comment_view_container, 4);
        sViewsWithIds.put(R.id.show_earlier_comment_view, 5);
        sViewsWithIds.put(R.id.comment_reply_list, 6);
        sViewsWithIds.put(R.id.comment_reply_loading, 7);
    }

    private final CommentEditBinding commentItemBinding;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public DiscussionCommentReplyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DiscussionCommentReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[6], (ProgressBar) bindings[7], (FrameLayout) bindings[1]
                , (DiscussionItemBinding) bindings[3], (DsTextView) bindings[5], (LinearLayout) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The slot is checked for null, and commentItemBinding stays null when no view was mapped
        // there.
        this.commentItemBinding = bindings[2] != null ? CommentEditBinding.bind((View) bindings[2]) : null;
        this.loadingContainer.setTag(null);
        // Registering the nested binding ties its rebinding to this binding's passes.
        setContainedBinding(this.emptyState);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated too, so a full refresh reaches the included layout.
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work is reported when either this binding or the nested one has dirty bits.
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the included layout observing with the same lifecycle as this one.
        emptyState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCommentItem((DiscussionItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCommentItem(DiscussionItemBinding CommentItem, int fieldId) {
        // Only field id 0 sets bit 0x1; executeBindings does not read that bit, but clears all
        // flags and then runs the nested pass.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(emptyState);
    }
}
