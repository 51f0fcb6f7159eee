/*
 * Binds a search-result row for a target. The name text shows the target's name, the detail text
 * shows the current search text, and the check box follows an observable checked state that the
 * listener view model returns for this target. The three setters mark bits 0x2, 0x4 and 0x8; a
 * change of the watched checked state marks 0x1 through onFieldChange; invalidateAll marks 0x10.
 * executeBindings then updates each view only when one of its input bits is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.TargetPickerViewModel;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

public class TargetInfoBinding extends SearchTargetItemBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	@NonNull
	private final ConstraintLayout rootLayout;
	private long dirtyFlags = -1;

	public TargetInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private TargetInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// There is one observed field, the checked state, and four views: index 0 is the root
		// layout, 1 the detail text, 2 the name text and 3 the check box.
		super(bindingComponent, root, 1, (DsApiCheckBox) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
		this.checkBox.setTag(null);
		this.nameText.setTag(null);
		this.detailText.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	private boolean onCheckedChanged(ObservableBoolean checked, int fieldId) {
		// Only field id 0 marks bit 0x1, and returning true reports that change as one this
		// binding handles.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onCheckedChanged((ObservableBoolean) object, fieldId);
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x10 is part of all three masks used by executeBindings, so every view is
			// refreshed.
			dirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Ids 53, 72 and 81 reach the three setters, which notify with the same ids; any other id
		// returns false.
		if (53 == variableId) {
			setSearchText((String) variable);
		} else if (72 == variableId) {
			setTargetInfo((com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview) variable);
		} else if (81 == variableId) {
			setTargetListener((app.viewmodel.TargetPickerViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setSearchText(@Nullable String SearchText) {
		this.mSearchText = SearchText;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(53);
		super.requestRebind();
	}

	@Override
	public void setTargetInfo(@Nullable DsApiTargetInfoOverview TargetInfo) {
		this.mTargetInfo = TargetInfo;
		synchronized (this) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(72);
		super.requestRebind();
	}

	@Override
	public void setTargetListener(@Nullable TargetPickerViewModel TargetListener) {
		this.mTargetListener = TargetListener;
		synchronized (this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(81);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		java.lang.String searchText = this.mSearchText;
		DsApiTargetInfoOverview targetInfo = this.mTargetInfo;
		TargetPickerViewModel targetListener = this.mTargetListener;

		long dirtyFlagsOrSearchText = dirtyFlags & 0x12L;
		// 0x1d combines the checked-state, target-info, listener and full bits. The checked state
		// depends on both the listener and the target, so a change to either one looks the state
		// up again.
		long dirtyFlagsOrTargetInfoOrTargetListener = dirtyFlags & 0x1dL;
		long dirtyFlagsOrTargetInfo = dirtyFlags & 0x14L;
		java.lang.String targetInfoName = null;
		ObservableBoolean targetListenerMChecked = null;
		boolean targetListenerMCheckedGet = false;

		if (dirtyFlagsOrTargetInfoOrTargetListener != 0) {

			if (dirtyFlagsOrTargetInfo != 0) {
				// The name is read only when the target or everything changed. A checked-state
				// change alone leaves targetInfoName null, but the name text is not written then.
				if (targetInfo != null) {
					targetInfoName = targetInfo.name;
				}
			}
			if (targetListener != null) {
				// With no listener the observable stays null, so the registration is dropped and
				// the check box is set unchecked.
				targetListenerMChecked = targetListener.getCheckedState(targetInfo);
			}

			// watch the checked state so the check box follows it
			updateRegistration(0, targetListenerMChecked);


			if (targetListenerMChecked != null) {
				targetListenerMCheckedGet = targetListenerMChecked.get();
			}
		}
		if ((dirtyFlagsOrTargetInfoOrTargetListener) != 0) {
			CompoundButtonBindingAdapter.setChecked(this.checkBox, targetListenerMCheckedGet);
		}
		if ((dirtyFlagsOrTargetInfo) != 0) {
			TextViewBindingAdapter.setText(this.nameText, targetInfoName);
		}
		// For example, a lone setSearchText call sets only 0x2, so only the detail text is
		// rewritten while the name and check box keep their values.
		if ((dirtyFlagsOrSearchText) != 0) {
			TextViewBindingAdapter.setText(this.detailText, searchText);
		}
	}
}
