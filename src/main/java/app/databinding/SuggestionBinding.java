/*
 * Binds the suggestion row, which has no variables. The constructor takes the root from its
 * binding tag and the text and copy views from their ids, hands those two to the superclass and
 * schedules one pass. executeBindings writes no views and only clears the dirty flags. setVariable
 * reports success for any id while storing nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class SuggestionBinding extends TextSuggestionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The map fixes the slots: text in 1 and copy in 2. The superclass constructor takes them
        // the other way round, copy first.
        viewIdMap.put(R.id.suggestion_text, 1);
        viewIdMap.put(R.id.suggestion_copy, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public SuggestionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private SuggestionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts require the copy view to be a FrameLayout and the text to be a DsTextView;
        // otherwise construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            );
        // Slot 0 is the root, found by its binding tag; the cast requires a RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and requests a pass, which clears the all-ones starting flags.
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
                // True from construction until the first pass runs, and again after each
                // invalidateAll until the next pass.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id, known or not, returns true, and the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound expressions, zeroing the flags is all a pass does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags  = 0xffffffffffffffffL;
}
