/*
 * Wires a gate fragment to a layout with two buttons. setGateFragment stores the fragment, marks a
 * dirty bit and requests a rebind, and executeBindings then sets each button's click listener. Two
 * reusable listener objects are created lazily and kept on the binding; they forward clicks to the
 * fragment's onAgreeClick and onDeclineClick. The dirty flags are shared between the setters and
 * executeBindings and are read and written under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.intel.sharehub.R;

public class MucGateBinding extends MucGateFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The title and body views get binding slots 3 and 4 by ID. Slots 1 and 2 hold the primary and
     * secondary buttons and slot 0 the root layout.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.muc_title, 3);
        viewsWithIds.put(R.id.muc_body, 4);
    }

    // views
    private final LinearLayout rootLayout;
    // variables
    private MucGateBinding.SecondaryClickListener secondaryListener;
    /**
     * Listener instances are cached across rebinds and re-pointed at the current fragment by
     * withFragment instead of being recreated.
     */
    private MucGateBinding.PrimaryClickListener primaryListener;
    /**
     * Bit 1 marks a new gate fragment and bit 2 a full invalidation. Starting at -1 sets every
     * bit, so the first pass wires both buttons.
     */
    private long dirtyFlags = -1L;

    public MucGateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private MucGateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PrimaryButton) bindings[1], (CustomWebView) bindings[4], (SecondaryButton) bindings[2], (DsTextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void setGateFragment(MUCActivity.MUCGateFragment gateFragment) {
        this.mGateFragment = gateFragment;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // 29 is the ID that setVariable routes to setGateFragment, so both must agree.
        notifyPropertyChanged(29);
        super.requestRebind();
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
        if (29 == variableId) {
            setGateFragment((MUCActivity.MUCGateFragment) variable);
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
        MUCActivity.MUCGateFragment gateFragment = this.mGateFragment;
        MucGateBinding.PrimaryClickListener primaryClick = null;
        MucGateBinding.SecondaryClickListener secondaryClick = null;

        // gateFragment != null
        boolean currentGateFragmentNotNull = false;
        // Mask 3 covers both the fragment bit and invalidate-all. Outside a dirty pass the flag
        // stays false and no listener is built.
        if ((dirtyFlags & 3L) != 0L) {
            currentGateFragmentNotNull = (gateFragment) != (null);
        }

        // Listeners are obtained only for a non-null fragment, so a null fragment leaves both
        // click handlers null.
        if (currentGateFragmentNotNull) {

            if (secondaryListener == null) {
                secondaryListener = new SecondaryClickListener();
            }
            secondaryClick = secondaryListener.withFragment(gateFragment);

            if (primaryListener == null) {
                primaryListener = new PrimaryClickListener();
            }
            primaryClick = primaryListener.withFragment(gateFragment);
        }

        // Both listeners are written in the same pass, and passing null removes any listener set
        // earlier.
        if ((dirtyFlags & 3L) != 0L) {
            this.primaryButton.setOnClickListener(primaryClick);
            this.secondaryButton.setOnClickListener(secondaryClick);
        }
    }
    // Listeners

    public static class SecondaryClickListener implements android.view.View.OnClickListener {

        private MUCActivity.MUCGateFragment fragment;

        @Override
        public void onClick(android.view.View view) {
            // Dereferences fragment, which was non-null when withFragment handed out this
            // listener.
            fragment.onDeclineClick(view);
        }

        public MucGateBinding.SecondaryClickListener withFragment(MUCActivity.MUCGateFragment fragment) {
            this.fragment = fragment;
            // Returns null for a null fragment so that no listener is installed, yet the field is
            // overwritten in both cases.
            return fragment == null ? null : this;
        }
    }

    public static class PrimaryClickListener implements android.view.View.OnClickListener {

        private MUCActivity.MUCGateFragment fragment;

        @Override
        public void onClick(android.view.View view) {
            fragment.onAgreeClick(view);
        }

        public MucGateBinding.PrimaryClickListener withFragment(MUCActivity.MUCGateFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
    }
}
