/*
 * Abstract binding for a layout with two images, exposed as left and right fields, with static
 * inflate helpers that build the concrete binding for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class IncludeImageGalleryTwoBinding extends ViewDataBinding {
  public final ImageView leftImage;

  public final ImageView rightImage;

  protected IncludeImageGalleryTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  public static IncludeImageGalleryTwoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil, so binding adapters resolve the
    // same way as for other default inflations.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeImageGalleryTwoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the two-image gallery layout and returns its binding; attachToRoot decides whether
    // the inflated view is added to root.
    return ViewDataBinding.<IncludeImageGalleryTwoBinding>inflateInternal(inflater, R.layout.include_image_gallery_two, root, attachToRoot, component);
  }
}
