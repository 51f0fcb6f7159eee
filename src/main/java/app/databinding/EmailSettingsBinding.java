/*
 * Concrete binding for the email settings layout. It maps ten view ids to binding slots 1 to 10,
 * takes the root LinearLayout as slot 0 and hands the other views to the EmailSettingBinding
 * constructor. No values are bound, so executeBindings only clears the dirty bits and setVariable
 * accepts every id without storing anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.settings.PINView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class EmailSettingsBinding extends EmailSettingBinding {
	private static final IncludedLayouts includedLayouts = null;
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		// Slot numbers here must match the bindings indexes read in the private constructor, and
		// the array has the 11 entries given to mapBindings.
		viewIdMap.put(R.id.email_alert_container, 1);
		viewIdMap.put(R.id.email_alert_success_container, 2);
		viewIdMap.put(R.id.email_alert_success_text, 3);
		viewIdMap.put(R.id.email_alert_failure_container, 4);
		viewIdMap.put(R.id.email_alert_failure_text, 5);
		viewIdMap.put(R.id.email_edit, 6);
		viewIdMap.put(R.id.email_clear, 7);
		viewIdMap.put(R.id.email_verification_container, 8);
		viewIdMap.put(R.id.email_pin, 9);
		viewIdMap.put(R.id.email_resend_verification, 10);
	}

	private long dirtyFlags = -1L;

	private final LinearLayout rootLayout;

	public EmailSettingsBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
		                                                         includedLayouts, viewIdMap
		));
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			// There is nothing to apply; clearing the bits only makes hasPendingBindings report
			// false after a pass.
			dirtyFlags = 0L;
		}

	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	private EmailSettingsBinding(DataBindingComponent bindingComponent, View root,
	                             Object[] bindings)
	{
		// Arguments follow the superclass parameter order, not slot order: 1, 4, 5, 2, 3, 7, 6, 9,
		// 10, 8. Several arguments share a type, so a swap still compiles but binds the wrong
		// view.
		super(bindingComponent, root, 0
				, (FrameLayout) bindings[1]
				, (LinearLayout) bindings[4]
				, (DsTextView) bindings[5]
				, (LinearLayout) bindings[2]
				, (DsTextView) bindings[3]
				, (Button) bindings[7]
				, (EditText) bindings[6]
				, (PINView) bindings[9]
				, (Button) bindings[10]
				, (LinearLayout) bindings[8]
		);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}

}
