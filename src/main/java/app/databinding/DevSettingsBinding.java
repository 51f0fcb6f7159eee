/*
 * Binds a debug settings layout to a DebugSettings view model: an auth-host text field and three
 * switches mirror the model's values, while edits and clicks flow back into it. Property changes
 * of the registered model arrive through onFieldChange, which sets bits in mDirtyFlags;
 * setViewModel and invalidateAll also set bits and request a rebind. executeBindings later takes
 * and clears those bits under the lock and updates only the views whose bits are set. The id each
 * ClickListener was built with comes back through onClick, which calls the matching model handler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.callback.ClickListener;
import app.debug.DebugSettings;

public class DevSettingsBinding extends DebugActivityBinding implements
        ClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 18 are assigned here by view id; the constructor reads slots 0 to 4 as the root
     * layout, the text field and the three switches.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_settings, 5);
        sViewsWithIds.put(R.id.sphere_container_scroll, 6);
        sViewsWithIds.put(R.id.sphere_container, 7);
        sViewsWithIds.put(R.id.auth_host_title, 8);
        sViewsWithIds.put(R.id.allow_invalid_ssl_divider, 9);
        sViewsWithIds.put(R.id.allow_invalid_ssl_label, 10);
        sViewsWithIds.put(R.id.title_diagnostics, 11);
        sViewsWithIds.put(R.id.show_log, 12);
        sViewsWithIds.put(R.id.log_count, 13);
        sViewsWithIds.put(R.id.force_crash, 14);
        sViewsWithIds.put(R.id.title_environment, 15);
        sViewsWithIds.put(R.id.disable_copy_paste_label, 16);
        sViewsWithIds.put(R.id.enable_boxer_email_divider, 17);
        sViewsWithIds.put(R.id.enable_boxer_email_label, 18);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener thirdClickListener;
    // Pushes edits of the input text back into the view model
    private InverseBindingListener textChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(inputText);
            DebugSettings vm = mViewModel;
            // The model is read at the moment of the edit, so with no model set the typed text is
            // not stored anywhere.
            boolean hasViewModel = (vm) != (null);
            if (hasViewModel) {
                vm.setAuthHost(textString);
            }
        }
    };
    /**
     * Starts with all bits set, but the constructor's call to invalidateAll replaces that with
     * 0x20 before any pass runs. Bits: 0x1 model replaced or its field 0 changed, 0x2 field 5, 0x4
     * field 4, 0x8 field 21, 0x10 field 27, 0x20 full rebind.
     */
    private long mDirtyFlags = -1L;

    public DevSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private DevSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (View) bindings[9], (DsTextView) bindings[10], (SwitchCompat) bindings[2], (DsTextView) bindings[8]
                , (EditText) bindings[1], (SwitchCompat) bindings[3], (DsTextView) bindings[16], (SwitchCompat) bindings[4]
                , (View) bindings[17], (DsTextView) bindings[18], (DsTextView) bindings[14], (DsTextView) bindings[13]
                , (DsTextView) bindings[12], (LinearLayout) bindings[7], (HorizontalScrollView) bindings[6], (DsTextView) bindings[11]
                , (DsTextView) bindings[15], (DsTextView) bindings[5]);
        this.enableSwitch.setTag(null);
        this.inputText.setTag(null);
        this.secondSwitch.setTag(null);
        this.thirdSwitch.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // These ids return as sourceId in onClick. executeBindings attaches 1 to
        // enableSwitch, 2 to secondSwitch and 3 to thirdSwitch.
        firstClickListener = new ClickListener(this, 3);
        secondClickListener = new ClickListener(this, 1);
        thirdClickListener = new ClickListener(this, 2);
        // Schedules the first binding pass, which also wires the click listeners and the text
        // watcher under bit 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because every mask tested in executeBindings
            // includes 0x20, so this one bit makes every guarded block run.
            mDirtyFlags = 0x20L;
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
        // Only the id that setViewModel also reports through notifyPropertyChanged is accepted;
        // any other id leaves the binding unchanged and returns false.
        if (80 == variableId) {
            setViewModel((DebugSettings) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(DebugSettings ViewModel) {
        // Registering under local field 0 is what makes later property changes of the model reach
        // onFieldChange with localFieldId 0; a null model makes executeBindings show null text and
        // unchecked switches.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is part of every value mask, so replacing the model refreshes the text and
            // all three switches.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markFieldDirty((DebugSettings) object, fieldId);
        }
        return false;
    }

    private boolean markFieldDirty(DebugSettings object, int fieldId) {
        // Field id 0 counts as a full model change (bit 0x1); each other accepted id maps to one
        // bit that refreshes a single view, and an unknown id returns false without touching the
        // flags.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAuthHost = null;
        boolean viewModelDisableCopyPaste = false;
        boolean viewModelEnableBoxerEmail = false;
        boolean viewModelAllowInvalidSsl = false;
        DebugSettings viewModel = this.mViewModel;

        // Example: a change to field 21 alone gives flags 0x8; only the 0x29 mask matches, so only
        // isDisableCopyPaste is read and only secondSwitch is re-checked.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x23L) != 0) {
                    viewModelAuthHost = ((viewModel != null) ? viewModel.getAuthHost() : null);
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    viewModelDisableCopyPaste = ((viewModel != null) ? viewModel.isDisableCopyPaste() : false);
            }
            if ((dirtyFlags & 0x31L) != 0) {
                    viewModelEnableBoxerEmail = ((viewModel != null) ? viewModel.isEnableBoxerEmail() : false);
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    viewModelAllowInvalidSsl = ((viewModel != null) ? viewModel.isAllowInvalidSsl() : false);
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enableSwitch, viewModelAllowInvalidSsl);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners and the text watcher are attached only on a full rebind; the watcher calls
            // textChangedListener, so edits reach setAuthHost.
            this.enableSwitch.setOnClickListener(this.secondClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textChangedListener);
            this.secondSwitch.setOnClickListener(this.thirdClickListener);
            this.thirdSwitch.setOnClickListener(this.firstClickListener);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // The binding adapter leaves the field alone when its text already matches, so a
            // rebind caused by typing does not reset the field's contents.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputText, viewModelAuthHost);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.secondSwitch, viewModelDisableCopyPaste);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.thirdSwitch, viewModelEnableBoxerEmail);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {

            case 3: {
                DebugSettings vm = mViewModel;
                if ((vm) != (null)) {
                    vm.onEnableBoxerEmailClick();
                }
                break;
            }
            case 1: {
                DebugSettings vm = mViewModel;
                if ((vm) != (null)) {
                    vm.onAllowInvalidSslClick();
                }
                break;
            }
            case 2: {
                DebugSettings vm = mViewModel;
                if ((vm) != (null)) {
                    vm.onDisableCopyPasteClick();
                }
                break;
            }
        }
    }
}
