/*
 * Binds a share screen whose root scroll view wraps a body layout. The body holds an included top
 * section, a progress bar, account-editing views, and middle, bottom and channel containers. The
 * included binding in slot 2 is registered as a child, and invalidation, pending checks, binding
 * passes and the lifecycle owner are all forwarded to it. Local field 0 watches that child; a
 * change with field id 0 sets dirty bit 0x1, while bit 0x2 marks a full invalidation.
 * executeBindings only clears the bits and runs the child's pass, because this layout has no
 * expressions of its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.intel.sharehub.R;

public class SharePostV8BindingImpl extends SharePostV8Binding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        includes = new ViewDataBinding.IncludedLayouts(11);
        // The include sits inside slot 1, the body layout, and fills slot 2 from the
        // include_share_top layout.
        includes.setIncludes(1
            , new String[] {"include_share_top"}
            , new int[] {2}
            , new int[] {R.layout.include_share_top});
        // Plain views found by id fill slots 3 to 10.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.share_progress, 3);
        viewIds.put(R.id.share_edit_accounts_container, 4);
        viewIds.put(R.id.share_no_accounts_text, 5);
        viewIds.put(R.id.share_edit_accounts, 6);
        viewIds.put(R.id.share_middle_container, 7);
        viewIds.put(R.id.share_bottom_container, 8);
        viewIds.put(R.id.share_channels_container, 9);
        viewIds.put(R.id.share_bottom_more, 10);
    }
    private long mDirtyFlags = -1L;
    private final android.widget.ScrollView scrollRoot;

    public SharePostV8BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root, the body, the included binding and the eight views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }
    private SharePostV8BindingImpl(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // A local field count of 1 reserves the single observed field used for the included
        // binding.
        super(bindingComponent, root, 1
            , (ForegroundImageViewBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Registering the child as contained routes the child's rebind requests through this
        // binding.
        setContainedBinding(this.foregroundImage);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.bodyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child has its own dirty flags, so it must be invalidated separately; otherwise its
        // next pass would find nothing to do.
        foregroundImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after the local flags, so pending work in either one makes the
        // whole binding report pending work.
        if (foregroundImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeShareTop((ForegroundImageViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeShareTop(ForegroundImageViewBinding IncludeShareTop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Bit 0x1 is cleared with no other effect here; the child's pass is what updates the
        // included views.
        executeBindingsOn(foregroundImage);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the child uses the same lifecycle owner as this binding.
        foregroundImage.setLifecycleOwner(lifecycleOwner);
    }
}
