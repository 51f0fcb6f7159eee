/*
 * Binds the invited-contacts layout, which has no variables. Its single binding pass turns on the
 * divider for the contacts list through BindingAdapters.setDividerVisible.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.ui.BindingAdapters;

public class InvitedContactsBinding extends FragmentInvitedContactsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 2 is found by id; slot 0 is the root LinearLayout and slot 1 the contacts
        // list, three slots in all.
        sViewsWithIds.put(R.id.invited_contacts_label, 2);
    }

    private final LinearLayout rootLayout;
    /**
     * The constructor's invalidateAll overwrites this with 0x1, the only bit this class uses.
     */
    private long mDirtyFlags = -1L;

    public InvitedContactsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InvitedContactsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed local fields, so onFieldChange has nothing to route and always
        // returns false.
        super(bindingComponent, root, 0
                , (DsTextView) bindings[2], (RecyclerView) bindings[1]);
        this.contactsList.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The divider is set only when bit 0x1 is present, which follows invalidateAll; later
        // passes with no new bits change nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdapters.setDividerVisible(this.contactsList,
                    true);
        }
    }
}
