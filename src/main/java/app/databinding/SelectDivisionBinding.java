/*
 * Binds the broadcast division picker, with a header text, a DivisionsView and a
 * selected-divisions text, driven by one fragment variable. setFragment sets dirty bit 1 and
 * invalidateAll sets bit 2. executeBindings takes and clears the bits under a lock, wires the
 * header's click to the fragment through a reused DivisionClickListener, and turns on the divider
 * only on the invalidate pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class SelectDivisionBinding extends FragmentBroadcastSelectDivisionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Created on the first pass that has a fragment and kept afterwards, so later passes only swap
     * the fragment inside it.
     */
    @Nullable
    private DivisionClickListener listener;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only selected_divisions is found by id; slots 1 and 2 come from binding tags, which the
        // constructor then clears.
        sViewsWithIds.put(R.id.selected_divisions, 3);
    }

    public SelectDivisionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SelectDivisionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (DsTextView) bindings[1], (DivisionsView) bindings[2], (DsTextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.headerText.setTag(null);
        this.divisionsView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected boolean onFieldChange(int localFieldID, @Nullable Object object, int fieldID) {
        return false;
    }

    @Override
    public void setFragment(@Nullable BroadcastSelectDivisionFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies observers with the same id that setVariable accepts for the fragment, then
        // requests the rebind.
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        boolean hasQuery;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DivisionClickListener volListener = null;
        BroadcastSelectDivisionFragment fragment = this.fragment;
        // Mask 3 covers both bits. With a null fragment, volListener stays null and the header's
        // click listener is removed; for example, setFragment(null) sets bit 1 and this pass calls
        // setOnClickListener(null).
        if ((dirtyFlags & 3L) != 0L && fragment != null) {
            DivisionClickListener volListenerOld = this.listener;
            if (volListenerOld == null) {
                this.listener = volListenerOld = new DivisionClickListener();
            }
            volListener = volListenerOld.setFragment(fragment);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.headerText.setOnClickListener(volListener);
        }
        // Bit 2 is set only by invalidateAll, so the divider is turned on once per full pass and
        // setFragment alone never reaches this call.
        if ((dirtyFlags & 2L) != 0L) {
            hasQuery = true;
            BindingAdapters.setDividerVisible(this.divisionsView, hasQuery);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping bit 1, but the fragment branch still runs because
            // mask 3 includes bit 2.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean setVariable(int variableID, @Nullable Object value) {
        boolean variableSet = true;
        if (29 == variableID) {
            this.setFragment((BroadcastSelectDivisionFragment) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Click handler holding the current fragment; it forwards each click, with the clicked view,
     * to proceedWithDivisions.
     */
    public static class DivisionClickListener implements View.OnClickListener {
        private BroadcastSelectDivisionFragment fragment;

        public DivisionClickListener setFragment(BroadcastSelectDivisionFragment fragment) {
            this.fragment = fragment;
            // Returns null for a null fragment so the caller installs no listener instead of one
            // with nothing to call.
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.proceedWithDivisions(view);
        }

    }
}
