/*
 * Holds the two image views of the award icon layout. Instances are made by inflating that layout
 * through the data binding runtime, which returns the concrete generated subclass.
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

import com.intel.sharehub.R;

public abstract class AwardIconViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  protected AwardIconViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  /**
   * Passes DataBindingUtil's default component, so callers with no custom component can use this
   * overload.
   */
  @NonNull
  public static AwardIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AwardIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.award_icon_view and hands back the binding built for it.
    // When attachToRoot is true, the inflated view is also added to root.
    return ViewDataBinding.<AwardIconViewBinding>inflateInternal(inflater, R.layout.award_icon_view, root, attachToRoot, component);
  }
}
