/*
 * Concrete binding for the conversation message list layout: it maps the root and four id-tagged
 * views into an array, hands them to the parent class's fields, and tracks rebind state in a
 * dirty-flag word. The only variable is the fragment, which is stored but not used by any view
 * expression, so executeBindings just clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.messaging.ConversationMessageListFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ConversationMessageListBindingImpl extends ConversationMessageListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.warning_text, 1);
        sViewsWithIds.put(R.id.upper_message_loading_bar, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.message_bar_container, 4);
    }

    private final RelativeLayout mRootLayout;
    private long mDirtyFlags;

    public ConversationMessageListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setFragment(ConversationMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 29 is the fragment; any other id returns false so the caller knows it
            // was not accepted.
            case 29: // fragment variable
                this.setFragment((ConversationMessageListFragment) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    private ConversationMessageListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slots are passed in the order the parent constructor declares them, not in slot order:
        // 4, 3, 2, then 1.
        super(bindingComponent, root, 0, (FrameLayout) bindings[4], (RecyclerView) bindings[3], (ProgressBar) bindings[2], (DsTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.mRootLayout = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings read to find the root; setRootTag then stores this binding on
        // the root view.
        this.mRootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2L marks the whole binding dirty; setFragment leaves the flags alone, so setting the
            // fragment by itself schedules no rebind.
            this.mDirtyFlags = 2L;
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
