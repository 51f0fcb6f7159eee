/*
 * Abstract binding for the password setting screen that holds fifteen views of
 * fragment_password_setting as public final fields. Among them are current, new and verify
 * password edit texts, each with a clear button, plus a progress bar and several text views.
 * inflate uses the default binding component, and inflateWithComponent inflates the layout and
 * casts the result to this type. It declares no variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class PasswordSettingBinding extends ViewDataBinding {
	// views
	@NonNull
	public final Button currentPwdClear;
	/**
	 * Typed as a plain View, so any view class in the layout fits here; the same holds for spacer.
	 */
	@NonNull
	public final View divider;
	@NonNull
	public final EditText currentPwdEdit;
	@NonNull
	public final DsTextView titleText;
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final DsTextView descriptionText;
	@NonNull
	public final Button newPwdClear;
	@NonNull
	public final View spacer;
	@NonNull
	public final EditText newPwdEdit;
	@NonNull
	public final DsTextView errorText;
	@NonNull
	public final DsTextView hintText;
	@NonNull
	public final ProgressBar progressBar;
	@NonNull
	public final Button verifyPwdClear;
	@NonNull
	public final EditText verifyPwdEdit;
	@NonNull
	public final DsTextView footerText;

	// constructor
	protected PasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                                 Button _currentPwdClear, View _divider, EditText _currentPwdEdit,
	                                 DsTextView _titleText, LinearLayout _container, DsTextView _descriptionText,
	                                 Button _newPwdClear, View _spacer, EditText _newPwdEdit, DsTextView _errorText,
	                                 DsTextView _hintText, ProgressBar _progressBar, Button _verifyPwdClear,
	                                 EditText _verifyPwdEdit, DsTextView _footerText)
	{
		// Callers must pass the views in parameter order. The three EditText, three Button and
		// five DsTextView arguments share types, so a swap still compiles but wires the wrong view
		// to a field.
		super(_bindingComponent, _root, _localFieldCount);
		this.currentPwdClear = _currentPwdClear;
		this.divider = _divider;
		this.currentPwdEdit = _currentPwdEdit;
		this.titleText = _titleText;
		this.container = _container;
		this.descriptionText = _descriptionText;
		this.newPwdClear = _newPwdClear;
		this.spacer = _spacer;
		this.newPwdEdit = _newPwdEdit;
		this.errorText = _errorText;
		this.hintText = _hintText;
		this.progressBar = _progressBar;
		this.verifyPwdClear = _verifyPwdClear;
		this.verifyPwdEdit = _verifyPwdEdit;
		this.footerText = _footerText;
	}

	@NonNull
	public static PasswordSettingBinding inflate(@NonNull LayoutInflater _inflater,
	                                             @Nullable ViewGroup _container, boolean _isAttachedToParent)
	{
		// Uses the default component from DataBindingUtil, which may be null.
		return inflateWithComponent(_inflater, _container, _isAttachedToParent, DataBindingUtil
				.getDefaultComponent());
	}

	@NonNull
	public static PasswordSettingBinding inflateWithComponent(@NonNull LayoutInflater _inflater,
	                                                          @Nullable ViewGroup _container,
	                                                          boolean _isAttachedToParent,
	                                                          @Nullable Object _bindingComponent)
	{
		// When _isAttachedToParent is true, the root is added to _container. The cast fails if the
		// layout's binding class is not this type or a subclass.
		return (PasswordSettingBinding) ViewDataBinding.inflateInternal(_inflater, R
				.layout.fragment_password_setting, _container, _isAttachedToParent,
		                                                                _bindingComponent);
	}
}
