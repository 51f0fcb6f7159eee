/*
 * Abstract binding for one row of the submit category list. It holds a check box and a name text
 * from item_submit_category_list, plus a category and a SubmitCategoriesFragment variable. Both
 * setters are abstract, so the concrete subclass decides what they do. Instances come from inflate
 * or inflateWithComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.intel.sharehub.R;

public abstract class SubmitCategoryItemBinding extends ViewDataBinding {
	/**
	 * Protected fields for the two variables, readable by the subclass; each starts as null.
	 */
	protected DsApiCategory category;

	protected SubmitCategoriesFragment fragment;

	// views
	@NonNull
	public final CheckBox checkBox;
	@NonNull
	public final AppCompatTextView nameText;

	// constructor
	protected SubmitCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                                    CheckBox _checkBox, AppCompatTextView _nameText)
	{
		super(_bindingComponent, _root, _localFieldCount);
		// Both views are stored once and never reassigned.
		this.checkBox = _checkBox;
		this.nameText = _nameText;
	}

	@NonNull
	public static SubmitCategoryItemBinding inflate(@NonNull LayoutInflater _inflater,
	                                                @Nullable ViewGroup _container, boolean _isAttachedToParent)
	{
		// Uses the default component from DataBindingUtil.
		return inflateWithComponent(_inflater, _container, _isAttachedToParent, DataBindingUtil
				.getDefaultComponent());
	}

	@NonNull
	public static SubmitCategoryItemBinding inflateWithComponent(@NonNull LayoutInflater _inflater,
	                                                             @Nullable ViewGroup _container,
	                                                             boolean _isAttachedToParent,
	                                                             @Nullable Object _bindingComponent)
	{
		// Casts the inflated binding to this type. When _isAttachedToParent is true, the root
		// joins _container.
		return (SubmitCategoryItemBinding) ViewDataBinding.inflateInternal(_inflater, R.layout
				.item_submit_category_list, _container, _isAttachedToParent, _bindingComponent);
	}

	/**
	 * Both setters accept null.
	 */
	public abstract void setCategory(@Nullable DsApiCategory _category);

	public abstract void setFragment(@Nullable SubmitCategoriesFragment _fragment);
}
