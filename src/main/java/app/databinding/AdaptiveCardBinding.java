/*
 * Binds a card layout that has no data variables, so it only gives typed access to its views. The
 * constructor maps three views from the inflated tree, passes two to the superclass and keeps the
 * root frame itself, then marks everything dirty. With no variables or observed fields, a rebind
 * only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class AdaptiveCardBinding extends ShowCardFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2 of the bindings array are filled by view ID; slot 0 is the root frame,
        // which mapBindings finds through its layout tag.
        sViewsWithIds.put(R.id.show_card_parent, 1);
        sViewsWithIds.put(R.id.invalid_adaptive_card, 2);
    }

    @NonNull
    private final android.widget.FrameLayout cardParent;

    public AdaptiveCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AdaptiveCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DsTextView) bindings[2], (android.widget.FrameLayout) bindings[1]);
        this.cardParent = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root, once it is stored in
        // cardParent.
        this.cardParent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts as all ones and is replaced with 0x1 by the constructor's invalidateAll; any nonzero
     * value counts as pending.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
