/*
 * Abstract binding for the channels screen that exposes seven views of fragment_channels, among
 * them a scroll view, a select-all check box and a save button. It also holds a ChannelsFragment
 * variable. Instances come from inflate or inflateWithComponent, which inflate
 * R.layout.fragment_channels and cast the result to this type. setFragment is abstract, so the
 * concrete subclass decides what it does with the value.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ChannelsFragmentBinding extends ViewDataBinding {
	/**
	 * Protected so the concrete subclass can store and read the fragment variable; it starts as
	 * null.
	 */
	protected ChannelsFragment mFragment;

	// views
	@NonNull
	public final DsTextView titleText;
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final FrameLayout contentFrame;
	@NonNull
	public final ScrollView scrollView;
	@NonNull
	public final FrameLayout emptyFrame;
	@NonNull
	public final CheckBox selectAllBox;
	@NonNull
	public final Button saveButton;

	// constructor
	protected ChannelsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                           DsTextView _titleText, LinearLayout _container, FrameLayout _contentFrame,
	                           ScrollView _scrollView, FrameLayout _emptyFrame, CheckBox _selectAllBox,
	                           Button _saveButton)
	{
		// The seven views are stored once in parameter order. The two FrameLayout arguments share
		// a type, so swapping them still compiles but wires the wrong view to each field.
		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = _titleText;
		this.container = _container;
		this.contentFrame = _contentFrame;
		this.scrollView = _scrollView;
		this.emptyFrame = _emptyFrame;
		this.selectAllBox = _selectAllBox;
		this.saveButton = _saveButton;
	}

	@NonNull
	public static ChannelsFragmentBinding inflate(@NonNull LayoutInflater _inflater,
	                                       @Nullable ViewGroup _container, boolean _isAttachedToParent)
	{
		// Passes the default component from DataBindingUtil.
		return inflateWithComponent(_inflater, _container, _isAttachedToParent, DataBindingUtil
				.getDefaultComponent());
	}

	@NonNull
	public static ChannelsFragmentBinding inflateWithComponent(@NonNull LayoutInflater _inflater,
	                                                    @Nullable ViewGroup _container,
	                                                    boolean _isAttachedToParent,
	                                                    @Nullable Object _bindingComponent)
	{
		// When _isAttachedToParent is true, the inflated root is added to _container.
		return (ChannelsFragmentBinding) ViewDataBinding.inflateInternal(_inflater, R.layout
				.fragment_channels, _container, _isAttachedToParent, _bindingComponent);
	}

	/**
	 * Accepts null, as the annotation states.
	 */
	public abstract void setFragment(@Nullable ChannelsFragment _fragment);
}
