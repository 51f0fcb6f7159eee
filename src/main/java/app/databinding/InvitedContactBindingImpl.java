/*
 * Binds a Contact to the invited-contact row. setContact stores the contact and sets bit 0, and
 * invalidateAll sets bit 1. executeBindings, which the data-binding library runs after
 * requestRebind, reads the contact's displayName and address into the two text views and passes a
 * visibility flag for emailText. Either bit leads to the same full update, so the first pass binds
 * whatever contact is set, or nulls if none is.
 */
package app.databinding;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.intel.sharehub.R;
import app.ui.BindingAdapters;

public class InvitedContactBindingImpl extends InvitedContactBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.invited_contact_image, 3);
        sViewsWithIds.put(R.id.contact_info_layout, 4);
        sViewsWithIds.put(R.id.invited_label, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InvitedContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 sizes the array for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InvitedContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            );
        this.nameText.setTag(null);
        this.emailText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the full-rebind bit, kept apart from bit 0, which setContact sets.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the only variable id this binding accepts, the same id setContact announces; any
        // other id gets false and is not stored.
        if (15 == variableId) {
            setContact((Contact) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContact(@Nullable Contact Contact) {
        this.mContact = Contact;
        synchronized(this) {
            // The OR keeps any pending bit 1. The lock is the same monitor executeBindings uses to
            // read and reset the flags.
            mDirtyFlags |= 0x1L;
        }
        // Announces property 15 outside the lock, then schedules the pass that copies the new
        // contact into the views.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpannableString contactDisplayName = null;
        boolean contactDisplayNameIsNotNull = false;
        SpannableString contactAddress = null;
        // Read once into a local, so the whole pass works on one contact even if setContact
        // replaces the field in the meantime.
        Contact contact = mContact;

        // The mask 0x3 tests both bits. Right after construction the flags are 0x2, and 0x2 & 0x3
        // = 2, so the views are bound even with no contact: both strings stay null and setVisible
        // gets false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (contact != null) {
                    // read contact.displayName
                    contactDisplayName = contact.displayName;
                    // read contact.address
                    contactAddress = contact.address;
                }

                // read contact.displayName != null
                contactDisplayNameIsNotNull = (contactDisplayName) != (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, contactAddress);
            TextViewBindingAdapter.setText(this.emailText, contactDisplayName);
            // emailText visibility follows only whether displayName is non-null; an empty name
            // counts as present.
            BindingAdapters.setVisible(this.emailText, contactDisplayNameIsNotNull);
        }
    }
    // bit 0: contact changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
