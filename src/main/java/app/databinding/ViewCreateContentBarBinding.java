/*
 * Abstract binding for the create-content bar that exposes the layout's single SegmentView as a
 * public final field. inflate passes the default binding component to inflateWithComponent.
 * inflateWithComponent inflates R.layout.item_view_create_content_bar and casts the result to this
 * type. No variables are declared.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.SegmentView;
import com.intel.sharehub.R;

public abstract class ViewCreateContentBarBinding extends ViewDataBinding {
	// views
	@NonNull
	public final SegmentView segmentView;

	// constructor
	protected ViewCreateContentBarBinding(Object _bindingComponent, View _root,
	                                      int _localFieldCount, SegmentView _segmentView)
	{
		// The segment view is stored once and never reassigned.
		super(_bindingComponent, _root, _localFieldCount);
		this.segmentView = _segmentView;
	}

	@NonNull
	public static ViewCreateContentBarBinding inflate(@NonNull LayoutInflater _inflater,
	                                                  @Nullable ViewGroup _container, boolean _isAttachedToParent)
	{
		// Uses DataBindingUtil's default component, which may be null.
		return inflateWithComponent(_inflater, _container, _isAttachedToParent, DataBindingUtil
				.getDefaultComponent());
	}

	@NonNull
	public static ViewCreateContentBarBinding inflateWithComponent(@NonNull LayoutInflater _inflater,
	                                                               @Nullable ViewGroup _container,
	                                                               boolean _isAttachedToParent,
	                                                               @Nullable Object _bindingComponent)
	{
		// When _isAttachedToParent is true, the root is added to _container. The cast fails unless
		// the layout's binding class is this type or a subclass.
		return (ViewCreateContentBarBinding) ViewDataBinding.inflateInternal(_inflater, R
				.layout.item_view_create_content_bar, _container, _isAttachedToParent,
		                                                                     _bindingComponent);
	}
}
