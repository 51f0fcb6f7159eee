/*
 * Inflates the carousel post layout and exposes its container, thumbnail and caption views as
 * final fields. inflate delegates to inflateWithComponent with the default binding component.
 * inflateWithComponent inflates R.layout.item_carousel_post and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class CarouselPostBinding extends ViewDataBinding {
	// views
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final PostImageThumbnail thumbnail;
	@NonNull
	public final DsTextView captionText;

	// constructor
	protected CarouselPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                              LinearLayout _container, PostImageThumbnail _thumbnail,
	                              DsTextView _captionText)
	{
		// The views are assigned once in the constructor and cannot be replaced afterwards.
		super(_bindingComponent, _root, _localFieldCount);
		this.container = _container;
		this.thumbnail = _thumbnail;
		this.captionText = _captionText;
	}

	@NonNull
	public static CarouselPostBinding inflate(@NonNull LayoutInflater _inflater,
	                                          @Nullable ViewGroup _container, boolean _isAttachedToParent)
	{
		// Uses whatever component DataBindingUtil currently holds as its default, which may be
		// null.
		return inflateWithComponent(_inflater, _container, _isAttachedToParent, DataBindingUtil
				.getDefaultComponent());
	}

	@NonNull
	public static CarouselPostBinding inflateWithComponent(@NonNull LayoutInflater _inflater,
	                                                       @Nullable ViewGroup _container,
	                                                       boolean _isAttachedToParent,
	                                                       @Nullable Object _bindingComponent)
	{
		// The cast holds only if the layout's binding class is this type or a subclass. When
		// _isAttachedToParent is true, the inflated root is added to _container.
		return (CarouselPostBinding) ViewDataBinding.inflateInternal(_inflater, R.layout
				.item_carousel_post, _container, _isAttachedToParent, _bindingComponent);
	}
}
