/*
 * Exposes the page container and the custom page view of the custom-page layout, and inflates that
 * layout through the data-binding framework; a concrete binding subclass fills both fields at
 * construction.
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

import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.intel.sharehub.R;

public abstract class CustomPageViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout pageContainer;

  @NonNull
  public final CustomPageView pageView;

  protected CustomPageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout pageContainer, CustomPageView pageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageContainer = pageContainer;
    this.pageView = pageView;
  }

  @NonNull
  public static CustomPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with a null root nothing is
    // attached and the caller adds the binding's root view itself.
    return ViewDataBinding.<CustomPageViewBinding>inflateInternal(inflater, R.layout.view_custom_page, root, attachToRoot, component);
  }
}
