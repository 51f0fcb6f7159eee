/*
 * Connects the decline button of an MUCDeclineFragment layout to the fragment through data
 * binding. setFragment stores the fragment, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags, points one reusable
 * listener at the fragment and sets it on declineButton; a null fragment removes the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class MucDeclineBinding extends MucDeclineFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Title and body are found by ID in slots 2 and 3. Slot 1, the decline button, and slot 0,
        // the root, come from binding tags.
        sViewsWithIds.put(R.id.muc_decline_title, 2);
        sViewsWithIds.put(R.id.muc_decline_body, 3);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // Reused listener instance bound to the current fragment
    private DeclineClickListener declineClickListener;

    public MucDeclineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, decline button, title and body.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MucDeclineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The superclass takes the body as a CustomWebView, the title as a DsTextView and the
        // button as a PrimaryButton, in slots 3, 2 and 1.
        super(bindingComponent, root, 0, (com.garlevio.android.voicestorm.customviews.CustomWebView) bindings[3], (DsTextView) bindings[2], (com.garlevio.dscore.ui.components.PrimaryButton) bindings[1]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.declineButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 means the fragment changed and bit 0x2 means a full invalidation. The -1 start value
     * lasts only until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable ID 29, the fragment, is accepted.
        if (29 == variableId) {
            setFragment((MUCActivity.MUCDeclineFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MUCActivity.MUCDeclineFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        // Snapshots and clears the flags under the lock, so a setFragment call during the pass
        // marks the next pass.
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        MUCActivity.MUCDeclineFragment fragment = this.fragment;

        // For example, a setFragment right after construction leaves 0x2 | 0x1 = 0x3, and one pass
        // binds both changes.
        long dirtyFlags1 = dirtyFlagsLocal & 0x3L;
        DeclineClickListener FragmentFragmentRetryAndroidViewViewOnClickListener = null;
        // With a null fragment the listener local stays null, and declineButton ends with no click
        // listener.
        if (dirtyFlags1 != 0 && fragment != null) {
            DeclineClickListener listener = declineClickListener;
            if (listener == null) {
                listener = new DeclineClickListener();
                declineClickListener = listener;
            }
            FragmentFragmentRetryAndroidViewViewOnClickListener = listener.setFragment(fragment);
        }
        if ((dirtyFlags1 & 0x3L) != 0) {
            this.declineButton.setOnClickListener(FragmentFragmentRetryAndroidViewViewOnClickListener);
        }
    }
    /**
     * setFragment returns null for a null fragment, so onClick, which calls onRetryClick, only
     * runs while a non-null fragment is held.
     */
    public static class DeclineClickListener implements android.view.View.OnClickListener {
        private MUCActivity.MUCDeclineFragment fragment;

        public DeclineClickListener setFragment(MUCActivity.MUCDeclineFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onRetryClick(arg0);
        }
    }
}
