/*
 * Implements data binding for the new-message compose layout: a root LinearLayout with an included
 * item_recipient layout and six views found by ID, all handed to NewMessageBinding. Static tables
 * decide which of the eight array slots each view fills. A dirty-flag word tracks pending work,
 * and pending checks, invalidation, lifecycle owner and execution are forwarded to
 * attachmentPanel. setVariable accepts only one variable ID and routes it to setViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class MessageComposeBinding extends NewMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        // There are eight slots. Slot 0, the root, holds item_recipient at index 1, which is cast
        // to RecipientItemBinding in the private constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"item_recipient"}, new int[] {1}, new int[] {R.layout.item_recipient});
        // Assigns IDs to indices 2 to 7. These indices must match the casts in the private
        // constructor, for example index 5 to ImageView and index 7 to FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.intel.sharehub.R.id.rich_user_editor, 2);
        sViewsWithIds.put(com.intel.sharehub.R.id.remaining_recipients_count, 3);
        sViewsWithIds.put(com.intel.sharehub.R.id.select_community_manager, 4);
        sViewsWithIds.put(com.intel.sharehub.R.id.community_manager_image, 5);
        sViewsWithIds.put(com.intel.sharehub.R.id.select_searched_recipients, 6);
        sViewsWithIds.put(com.intel.sharehub.R.id.message_bar_container, 7);
    }

    /**
     * Starts as -1 so the binding reports pending work before the first invalidateAll. Bit 0x1
     * marks an item change and 0x4 marks a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MessageComposeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MessageComposeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single observed field at local ID 0, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (ImageView) bindings[5]
            , (FrameLayout) bindings[7]
            , (DsTextView) bindings[3]
            , (RichUserEditorView) bindings[2]
            , (LinearLayout) bindings[4]
            , (RecipientItemBinding) bindings[1]
            , (RecyclerView) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers attachmentPanel as a child binding. The hasPendingBindings, invalidateAll and
        // setLifecycleOwner methods below all delegate to it as well.
        setContainedBinding(this.attachmentPanel);

        setRootTag(root);
        // Sets the invalidation bit and schedules the first rebind once the views are wired up.
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the child binding keeps this one reporting pending too.
        if (attachmentPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 overwrites any item-change bit, because a full invalidation covers it.
            mDirtyFlags = 0x4L;
        }
        attachmentPanel.invalidateAll();
        requestRebind();
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        attachmentPanel.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable ID 80 is cast to NewConversationViewModel, so any other object type passed
            // under that ID would raise a ClassCastException. Every other ID returns false.
            if (80 == variableId) {
                setViewModel((com.garlevio.android.voicestorm.messaging.NewConversationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable com.garlevio.android.voicestorm.messaging.NewConversationViewModel ViewModel) {
        // Only assigns the presenter field. It neither sets a dirty bit nor requests a rebind, and
        // executeBindings does not read the field.
        this.presenter = ViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one observed, and its object is treated as a
                // RecipientItemBinding.
                return onItemChange((RecipientItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onItemChange(RecipientItemBinding item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Field 0 of the item changing sets bit 0x1 and returns true so that a rebind
                    // follows. Other field IDs return false.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the child binding's pending work runs
            // through executeBindingsOn.
            mDirtyFlags = 0;
        }
        executeBindingsOn(attachmentPanel);
    }
}
