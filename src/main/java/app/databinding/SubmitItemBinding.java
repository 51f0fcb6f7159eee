/*
 * Binds one submit-target row: a check box, a name, a subtitle, an icon and a container whose
 * start padding varies. Setters and observed-field callbacks only OR bits into mDirtyFlags2 and
 * request a rebind. executeBindings then takes and clears the bits, asks the view model only for
 * values whose inputs changed, and writes only the affected views. The pass re-registers the
 * per-target observables each time it looks them up.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.viewmodel.TargetPickerViewModel;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Binds one submit-target row from targetId, targetInfo and a TargetPickerViewModel. It observes
 * three view-model fields: checked state, subtitle text and subtitle visibility.
 */
public class SubmitItemBinding extends SubmitTargetListItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mContainer;
    // Bits 1, 2, 4: observed fields 0-2; 8, 16, 32: variables; 64: full rebind.
    private long mDirtyFlags2 = -1L;

    static {
        SparseIntArray views = new SparseIntArray();
        views.put(R.id.item_submit_title_container, 5);
        sViewsWithIds = views;
    }

    public SubmitItemBinding(DataBindingComponent dataBindingComponent, View view) {
        // Six slots: 0 is the root container, 1 to 4 are tagged views, and 5 is the view with id
        // item_submit_title_container.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, includedLayouts, sViewsWithIds));
    }

    private SubmitItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] views) {
        // Three local fields are reserved for the observables that executeBindings registers under
        // ids 0 to 2.
        super(dataBindingComponent, view, 3
                , (DsApiCheckBox) views[2], (AppCompatTextView) views[1]
                , (DsTextView) views[4], (LinearLayout) views[5], (ImageView) views[3]);
        targetCheckBox.setTag(null);
        targetNameText.setTag(null);
        targetSubtitleText.setTag(null);
        targetIcon.setTag(null);
        mContainer = (LinearLayout) views[0];
        mContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during the pass marks
            // its bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags2;
            mDirtyFlags2 = 0L;
        }
        long targetId = this.mTargetId;
        DsApiTargetInfoOverview targetInfo = this.mTargetInfo;
        TargetPickerViewModel vm = this.mViewModel;
        long targetInfoId = 0;
        String title = null;
        String subtitle = null;
        boolean checkBoxHidden = false;
        boolean checked = false;
        boolean subtitleVisible = false;
        int subtitleVisibility = 0;
        int checkBoxVisibility = 0;
        int iconVisibility = 0;
        int paddingStart = 0;
        ObservableField<String> subtitleField = null;
        ObservableBoolean subtitleVisibleField = null;
        ObservableBoolean checkedField = null;

        // Every inner mask except 80 is 112 plus the bits of that value's own inputs, e.g. 113 =
        // 112 + 1 for the checked state and 120 = 112 + 8 for the padding. 80 leaves out the
        // view-model bit because the title reads only targetInfo.
        if ((dirtyFlags & 127L) != 0) {

            if ((dirtyFlags & 80L) != 0) {
                if (targetInfo != null) {
                    title = targetInfo.name;
                }
            }

            // The target id is needed by the check-box, subtitle and visibility lookups below, and
            // it stays 0 when targetInfo is null.
            if ((dirtyFlags & 118L) != 0) {
                if (targetInfo != null) {
                    targetInfoId = targetInfo.id;
                }
                if ((dirtyFlags & 112L) != 0) {

                    if (vm != null) {
                        // With no view model, checkBoxHidden stays false, so the check box is
                        // visible and the icon is gone.
                        checkBoxHidden = vm.isCheckBoxHidden(targetInfoId);
                    }

                    if ((dirtyFlags & 112L) != 0) {
                        if (checkBoxHidden) {
                            dirtyFlags |= 256L;
                            dirtyFlags |= 4096L;
                        } else {
                            dirtyFlags |= 128L;
                            dirtyFlags |= 2048L;
                        }
                    }

                    // The icon and the check box are exclusive: hiding the check box shows the
                    // icon in its place.
                    iconVisibility = checkBoxHidden ? View.VISIBLE : View.GONE;
                    checkBoxVisibility = checkBoxHidden ? View.GONE : View.VISIBLE;
                }

                if ((dirtyFlags & 114L) != 0) {

                    if (vm != null) {
                        subtitleField = vm.getSubtitle(targetInfoId);
                    }
                    // Registering under local field 1 routes this observable's changes to
                    // onFieldTextChanged. Passing null drops any earlier registration, e.g. after
                    // the view model becomes null.
                    updateRegistration(1, subtitleField);

                    if (subtitleField != null) {
                        subtitle = subtitleField.get();
                    }
                }

                if ((dirtyFlags & 116L) != 0) {

                    if (vm != null) {
                        subtitleVisibleField = vm.getSubtitleVisible(targetInfoId);
                    }
                    // The same applies under local field 2. A null field leaves subtitleVisible
                    // false, so the subtitle is GONE.
                    updateRegistration(2, subtitleVisibleField);

                    if (subtitleVisibleField != null) {
                        subtitleVisible = subtitleVisibleField.get();
                    }
                    if ((dirtyFlags & 116L) != 0) {
                        if (subtitleVisible) {
                            dirtyFlags |= 1024L;
                        } else {
                            dirtyFlags |= 512L;
                        }
                    }

                    subtitleVisibility = subtitleVisible ? View.VISIBLE : View.GONE;
                }
            }

            if ((dirtyFlags & 113L) != 0) {

                if (vm != null) {
                    // The checked state is looked up by the whole targetInfo object rather than by
                    // its id, and that object may be null here.
                    checkedField = vm.getChecked(targetInfo);
                }
                updateRegistration(0, checkedField);

                if (checkedField != null) {
                    checked = checkedField.get();
                }
            }

            if ((dirtyFlags & 120L) != 0) {

                if (vm != null) {
                    // The padding is the only value that depends on targetId (bit 8). With no view
                    // model it stays 0.
                    paddingStart = vm.getPaddingStart(getRoot().getContext(), targetId, targetInfo);
                }
            }
        }


        // Example: a tap that changes the checked observable sets only bit 1, so dirtyFlags is 1
        // and setChecked is the only write below that runs.
        if ((dirtyFlags & 113L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.targetCheckBox, checked);
        }
        if ((dirtyFlags & 112L) != 0) {
            this.targetCheckBox.setVisibility(checkBoxVisibility);
            this.targetIcon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 80L) != 0) {
            TextViewBindingAdapter.setText(this.targetNameText, title);
        }
        if ((dirtyFlags & 116L) != 0) {
            this.targetSubtitleText.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 114L) != 0) {
            TextViewBindingAdapter.setText(this.targetSubtitleText, subtitle);
        }
        if ((dirtyFlags & 120L) != 0) {
            ViewBindingAdapter.setPaddingStart(this.mContainer, paddingStart);
        }
    }

    @Override
    public void setTargetId(long targetId) {
        this.mTargetId = targetId;
        synchronized (this) {
            mDirtyFlags2 |= 8L;
        }
        // 52 must match the id that setVariable maps to setTargetId. The same holds for 72 and 80
        // below.
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags2 != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setTargetInfo(DsApiTargetInfoOverview TargetInfo) {
        mTargetInfo = TargetInfo;
        synchronized (this) {
            mDirtyFlags2 |= 16L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 64 alone matches every mask in executeBindings,
            // so all values are recomputed.
            mDirtyFlags2 = 64L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(TargetPickerViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags2 |= 32L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The ids match the updateRegistration calls in executeBindings: 0 is checked, 1
                // is the subtitle text and 2 is the subtitle visibility.
                return onFieldCheckedChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onFieldTextChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onFieldFlagChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onFieldFlagChanged(ObservableBoolean localFieldId, int required) {
        // Only a whole-object change (field id 0) marks the bit. Returning true makes the base
        // class schedule a rebind.
        if (required != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags2 |= 4L;
        }
        return true;
    }

    private boolean onFieldTextChanged(ObservableField<String> localFieldId, int required) {
        if (required != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags2 |= 2L;
        }
        return true;
    }

    private boolean onFieldCheckedChanged(ObservableBoolean localFieldId, int required) {
        if (required != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags2 |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        if (52 == variableId) {
            // Because of unboxing, a null value for id 52 throws NullPointerException.
            setTargetId((Long) variable);
        } else if (72 == variableId) {
            setTargetInfo((DsApiTargetInfoOverview) variable);
        } else if (80 == variableId) {
            setViewModel((TargetPickerViewModel) variable);
        } else {
            // Unknown ids return false without touching any state.
            result = false;
        }
        return result;
    }
}
