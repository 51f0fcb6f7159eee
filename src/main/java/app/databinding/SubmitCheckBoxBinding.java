/*
 * Binds a submit target item: a checkbox and a name text view inside a ConstraintLayout. setItem
 * stores the TargetPickerViewModel and schedules a rebind. executeBindings reads the item's
 * checked ObservableBoolean, registers it as observed field 0 so later changes come back through
 * onFieldChange, and sets the box. The checkbox listener, a CheckedChangeListener created with
 * source id 1, calls onCheckedChanged, which passes the user's choice to the item. That listener
 * is attached only on a full rebind (flag 4), which invalidateAll triggers from the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.callback.CheckedChangeListener;
import app.viewmodel.TargetPickerViewModel;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.intel.sharehub.R;

/**
 * Keeps the checkbox in step with a TargetPickerViewModel both ways: the item's checked observable
 * drives the box, and user toggles are written back through onCheckedChanged.
 */
public class SubmitCheckBoxBinding extends ItemSubmitTargetBinding implements CheckedChangeListener.CheckedChangeHandler {

    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Created once in the constructor and reused, it routes each toggle to onCheckedChanged with
     * source id 1.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener;
    private final ConstraintLayout rootLayout;
    // bit 0: checked observable changed, bit 1: item changed, bit 2: full rebind
    private long dirtyFlags = -1L;

    static {
        // Only the name view is found by id (slot 2); mapBindings finds the checkbox in slot 1 by
        // its tag.
        sViewsWithIds.put(R.id.item_submit_name, 2);
    }

    public SubmitCheckBoxBinding(
        DataBindingComponent bindingComponent,
        View root
    ) {

        // 3 slots: the root, the tagged checkbox and the text view found by id.
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds)
        );
    }

    private boolean onChangeCheckedObservable(ObservableBoolean item, int fieldId) {
        // An ObservableBoolean reports a set as field id 0, and any other id is ignored. Returning
        // true makes the base class schedule a rebind; returning false leaves the binding alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked) {
        TargetPickerViewModel theItem = this.mItem;
        // With no item bound, the user's toggle is not stored anywhere.
        boolean flag = theItem != null;
        if (flag) {
            theItem.setChecked(isChecked);
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        TargetPickerViewModel item = this.mItem;
        boolean checked = false;
        // Any of the three flags re-reads the observable. For example, setItem with an item whose
        // checked value is true gives flags 2, which passes mask 7, so checked becomes true and
        // the box is ticked.
        if ((dirtyFlags & 7L) != 0) {
            ObservableBoolean checkedObservable;
            if (item != null) {
                checkedObservable = item.getChecked();
            } else {
                checkedObservable = null;
            }
            // Stops listening to the previous item's observable and starts listening to the new
            // one. A null observable only unregisters, leaving checked false.
            updateRegistration(0, checkedObservable);
            if (checkedObservable != null) {
                checked = checkedObservable.get();
            }
        }

        if ((dirtyFlags & 7L) != 0) {
            // Runs even when item is null, so clearing the item leaves the box unchecked.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
        }

        if ((dirtyFlags & 4L) != 0) {
            // Runs only on a full rebind, so setItem alone (flag 2) never reattaches the listener.
            // The null argument installs no InverseBindingListener.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.checkedListener, null);
        }
    }

    @Override
    public void setItem(TargetPickerViewModel item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        // 81 is the same property id that setVariable matches, so observers and setVariable refer
        // to one variable.
        this.notifyPropertyChanged(81);
        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops any pending flags 1 and 2, but flag 4 alone passes both mask 7
            // tests, so the item is still re-read and the listener attached.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    private SubmitCheckBoxBinding(
        DataBindingComponent bindingComponent,
        View root,
        Object[] bindings
    ) {
        // localFieldCount 1 reserves the single observed-field slot that updateRegistration(0,
        // ...) uses.
        super(
            bindingComponent,
            root,
            1,
            (DsApiCheckBox) bindings[1],
            (AppCompatTextView) bindings[2]
        );
        // Clears the marker tag mapBindings used to locate the checkbox.
        checkBox.setTag(null);
        ConstraintLayout layout = (ConstraintLayout) bindings[0];
        this.rootLayout = layout;
        rootLayout.setTag(null);
        this.setRootTag(root);
        // Created after super() and before invalidateAll, so it exists before any executeBindings
        // can attach it.
        this.checkedListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id is rejected. A value that is not a TargetPickerViewModel throws
        // ClassCastException.
        if (81 == variableId) {
            this.setItem((TargetPickerViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the checked observable registered in executeBindings; no other local
        // field is registered.
        switch (localFieldId) {
            case 0:
                return this.onChangeCheckedObservable((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }
}
