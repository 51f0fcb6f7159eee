/*
 * Declares the view holder for the carousel item layout. Its constructor takes the done button,
 * the four text views and the carousel view, already found, and keeps them in public final fields
 * for callers. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * item_custom_page_carousel_view, which builds the tree and returns a concrete instance typed as
 * this class. The three-argument form supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.intel.sharehub.R;

public abstract class CarouselItemBinding extends ViewDataBinding {
  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final CarouselView carousel;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields from it.
   */
  protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button doneButton, TextView nameText, TextView countText, TextView dateText,
      TextView timeText, CarouselView carousel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doneButton = doneButton;
    this.nameText = nameText;
    this.countText = countText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.carousel = carousel;
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers that never registered one
    // still get a binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CarouselItemBinding>inflateInternal(inflater, R.layout.item_custom_page_carousel_view, root, attachToRoot, component);
  }
}
