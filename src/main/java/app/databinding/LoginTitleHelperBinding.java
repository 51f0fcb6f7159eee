/*
 * Binds a login title layout whose only view is a FrameLayout container. It has two bindable title
 * inputs, a string resource id and a plain string, and each is set through an abstract setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

abstract public class LoginTitleHelperBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  /**
   * A boxed Integer, so it can be null, which a plain int resource id could not express.
   */
  @Bindable
  protected Integer titleRes;

  @Bindable
  protected String title;

  protected LoginTitleHelperBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public abstract void setTitleRes(@Nullable Integer titleRes);

  public abstract void setTitle(@Nullable String title);

  @NonNull
  public static LoginTitleHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoginTitleHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Inflates login_title_helper. When attachToRoot is true, the view is also added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.login_title_helper, root, attachToRoot, bindingComponent);
  }
}
