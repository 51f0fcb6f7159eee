/*
 * Binds a bottom text suggestions layout: the root nested scroll view in slot 0, and a linear
 * container, a title text and a close frame in slots 1 to 3. With no variables or observed fields,
 * the single dirty bit only tracks whether a pass is owed. The constructor's invalidateAll sets it
 * and requests a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public class SuggestionsBinding extends BottomTextSuggestionsBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        includes = null;
        viewIds = new SparseIntArray();
        // The slot order differs from the superclass argument order: slot 3, the close frame, is
        // passed second and slot 2, the title, third.
        viewIds.put(R.id.fragment_bottom_text_suggestions, 1);
        viewIds.put(R.id.fragment_bottom_text_suggestions_title, 2);
        viewIds.put(R.id.fragment_bottom_text_suggestions_close, 3);
    }
    private long mDirtyFlags = -1L;
    /**
     * Held here because the superclass constructor only takes the three inner views.
     */
    private final NestedScrollView scrollView;

    public SuggestionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    private SuggestionsBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
