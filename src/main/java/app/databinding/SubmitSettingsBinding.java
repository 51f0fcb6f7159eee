/*
 * Abstract binding for the submit settings screen that holds eleven views of
 * fragment_submit_settings: two switches, four constraint layouts, two images and three text
 * views. It also holds a PostSubmitViewModel and a SubmitSettingsFragment variable. inflate
 * supplies the default binding component to inflateWithComponent, which inflates the layout and
 * casts the result to this type. Both setters are abstract, so the concrete subclass decides how
 * they act.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.PostSubmitViewModel;

import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;
import com.intel.sharehub.R;

public abstract class SubmitSettingsBinding extends ViewDataBinding {
	/**
	 * Fields for the two variables, protected so the subclass can read them; both start as null.
	 */
	protected PostSubmitViewModel mViewModel;

	protected SubmitSettingsFragment mFragment;

	// views
	@NonNull
	public final Switch enabledSwitch;
	@NonNull
	public final ConstraintLayout rowLayout;
	@NonNull
	public final ConstraintLayout detailsLayout;
	@NonNull
	public final AppCompatImageView iconView;
	@NonNull
	public final AppCompatTextView titleText;
	@NonNull
	public final AppCompatTextView subtitleText;
	@NonNull
	public final Switch pushSwitch;
	@NonNull
	public final ConstraintLayout emailRow;
	@NonNull
	public final ConstraintLayout footerLayout;
	@NonNull
	public final AppCompatImageView chevronView;
	@NonNull
	public final AppCompatTextView valueText;

	// constructor
	protected SubmitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                                Switch _enabledSwitch, ConstraintLayout _rowLayout,
	                                ConstraintLayout _detailsLayout, AppCompatImageView _iconView,
	                                AppCompatTextView _titleText, AppCompatTextView _subtitleText,
	                                Switch _pushSwitch, ConstraintLayout _emailRow,
	                                ConstraintLayout _footerLayout, AppCompatImageView _chevronView,
	                                AppCompatTextView _valueText)
	{
		// Arguments must follow parameter order. The two Switch, four ConstraintLayout, two image
		// and three text arguments share a type within each group, so a swap still compiles but
		// wires the wrong view.
		super(_bindingComponent, _root, _localFieldCount);
		this.enabledSwitch = _enabledSwitch;
		this.rowLayout = _rowLayout;
		this.detailsLayout = _detailsLayout;
		this.iconView = _iconView;
		this.titleText = _titleText;
		this.subtitleText = _subtitleText;
		this.pushSwitch = _pushSwitch;
		this.emailRow = _emailRow;
		this.footerLayout = _footerLayout;
		this.chevronView = _chevronView;
		this.valueText = _valueText;
	}

	@NonNull
	public static SubmitSettingsBinding inflate(@NonNull LayoutInflater _inflater,
	                                            @Nullable ViewGroup _container, boolean _isAttachedToParent)
	{
		// The default component comes from DataBindingUtil and may be null.
		return inflateWithComponent(_inflater, _container, _isAttachedToParent, DataBindingUtil
				.getDefaultComponent());
	}

	@NonNull
	public static SubmitSettingsBinding inflateWithComponent(@NonNull LayoutInflater _inflater,
	                                                         @Nullable ViewGroup _container,
	                                                         boolean _isAttachedToParent,
	                                                         @Nullable Object _bindingComponent)
	{
		// The root joins _container only when _isAttachedToParent is true. The cast needs the
		// layout's binding class to be this type or a subclass.
		return (SubmitSettingsBinding) ViewDataBinding.inflateInternal(_inflater, R.layout
				.fragment_submit_settings, _container, _isAttachedToParent, _bindingComponent);
	}

	/**
	 * Both setters accept null.
	 */
	public abstract void setViewModel(@Nullable PostSubmitViewModel _viewModel);

	public abstract void setFragment(@Nullable SubmitSettingsFragment _fragment);
}
