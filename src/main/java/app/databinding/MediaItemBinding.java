/*
 * Wraps the single MediaView of the item_custom_page_media_view layout. Bindings are built through
 * the data binding runtime, and inflateInternal supplies the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.intel.sharehub.R;

public abstract class MediaItemBinding extends ViewDataBinding {
  @NonNull
  public final MediaView mediaView;

  protected MediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediaView mediaView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaView = mediaView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component to the full overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the generated subclass for item_custom_page_media_view, attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<MediaItemBinding>inflateInternal(inflater, R.layout.item_custom_page_media_view, root, attachToRoot, component);
  }
}
