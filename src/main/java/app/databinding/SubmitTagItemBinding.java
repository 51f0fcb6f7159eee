/*
 * Binds one selectable tag row: a title showing the tag's name and a checkbox whose changes are
 * reported to a TagPickerViewModel. setPostTag and setContact store their value, set a dirty bit
 * and request a rebind. executeBindings then refreshes the title and, on a full rebind, attaches
 * the checked-change listener. When the box is toggled, onCheckedChanged reads the current tag and
 * view model and records the selection.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.intel.sharehub.R;

import app.callback.CheckedChangeListener;
import app.viewmodel.TagPickerViewModel;

public class SubmitTagItemBinding extends ItemSubmitTagsBinding implements
        CheckedChangeListener.CheckedChangeHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is found by id; slots 1 and 2 hold the title and the checkbox, and slot
        // 0 the root.
        sViewsWithIds.put(R.id.item_submit_tag_divider, 3);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Built with source id 1, which onCheckedChanged receives but does not check.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Bits: 0x1 post tag set, 0x2 contact set, 0x4 full rebind from invalidateAll, which the
     * constructor calls.
     */
    private long mDirtyFlags = -1L;

    public SubmitTagItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SubmitTagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[2], (AppCompatTextView) bindings[1], (View) bindings[3]);
        this.selectBox.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        checkedChangeListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Ids 56 and 15 are the ids the two setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (56 == variableId) {
            setPostTag((DsApiPostTag) variable);
        } else if (15 == variableId) {
            setContact((TagPickerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostTag(DsApiPostTag PostTag) {
        this.postTag = PostTag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setContact(TagPickerViewModel Contact) {
        this.contact = Contact;
        synchronized (this) {
            // No mask in executeBindings includes 0x2, so a new contact changes no view; it is
            // read only when the checkbox fires.
            mDirtyFlags |= 0x2L;
        }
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiPostTag postTag = this.postTag;
        java.lang.String postTagName = null;

        // Mask 0x5 covers a new tag or a full rebind. Example: setPostTag alone leaves flags 0x1,
        // so the name is read and shown, but the listener is not attached again.
        if ((dirtyFlags & 0x5L) != 0) {
                // read postTag.name
                postTagName = ((postTag != null) ? postTag.name : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // With a null inverse listener, checkbox changes reach only checkedChangeListener.
            CompoundButtonBindingAdapter.setListeners(this.selectBox, checkedChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, postTagName);
        }
    }

    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton callbackArg_0,
                                                        boolean callbackArg_1) {
        // The fields are read at click time, so the latest tag and view model are used; the tag
        // may be null and is passed on as is.
        com.garlevio.dsapi.v1.type.DsApiPostTag postTag = this.postTag;
        TagPickerViewModel contact = this.contact;
        boolean hasContact = (contact) != (null);
        if (hasContact) {
            contact.setTagSelected(postTag, callbackArg_1);
        }
    }
}
