/*
 * Binds the contact list item layout, rooted at a RelativeLayout, to the four views
 * ItemContactsBinding exposes: a profile ImageView, an invited CheckBox, and name and email text
 * views. mapBindings fills a 5-slot array using sViewsWithIds. The private constructor passes
 * slots 1 to 4 to the superclass in the order it expects. The dirty-flag methods only track
 * whether a rebind is pending, because no data is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class ContactItemBinding extends ItemContactsBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Slot numbers are indices into the bindings array. The superclass receives them reordered as
     * 4, 2, 3, 1, so a new id needs both an entry here and a matching cast in the private
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_contact_profile_image, 1);
        sViewsWithIds.put(R.id.item_contact_invited, 2);
        sViewsWithIds.put(R.id.item_contact_name, 3);
        sViewsWithIds.put(R.id.item_contact_email, 4);
    }

    private final RelativeLayout rootLayout;
    /**
     * Starts at -1, is set to 1 by invalidateAll in the constructor, and is cleared to 0 by
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public ContactItemBinding(
        DataBindingComponent bindingComponent,
        View root
    ) {
        // 5 slots: the root at index 0 plus the four ids above.
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds)
        );
    }

    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private ContactItemBinding(
        DataBindingComponent bindingComponent,
        View root,
        Object[] bindings
    ) {
        super(
            bindingComponent,
            root,
            0,
            (DsTextView) bindings[4],
            (CheckBox) bindings[2],
            (DsTextView) bindings[3],
            (ImageView) bindings[1]
        );
        RelativeLayout layout = (RelativeLayout) bindings[0];
        this.rootLayout = layout;
        // Clears the layout's marker tag on the root before setRootTag links the root to this
        // binding.
        rootLayout.setTag(null);
        this.setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings is true until executeBindings runs once.
        invalidateAll();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id as set without storing anything.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
