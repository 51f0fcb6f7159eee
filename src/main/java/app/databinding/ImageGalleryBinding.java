/*
 * Holds the five images, the divider and the caption of the gallery layout
 * include_image_gallery_five as final fields, and inflates that layout through ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ImageGalleryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final DsTextView caption;

  @NonNull
  public final ImageView imageFive;

  /**
   * Stores each view exactly as passed; the count of local fields goes to ViewDataBinding.
   */
  protected ImageGalleryBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull ImageView imageThree, @NonNull View divider, @NonNull ImageView imageFour,
      @NonNull DsTextView caption, @NonNull ImageView imageFive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.divider = divider;
    this.imageFour = imageFour;
    this.caption = caption;
    this.imageFive = imageFive;
  }

  @NonNull
  public static ImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, which is null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, cast to
    // ImageGalleryBinding; attachToRoot decides whether the inflated view joins root.
    return ViewDataBinding.<ImageGalleryBinding>inflateInternal(inflater, R.layout.include_image_gallery_five, root, attachToRoot, component);
  }
}
