/*
 * Exposes the views of the web browser screen layout, including the binding of its included login
 * footer. Instances are built by inflating fragment_ds_web_browser through the data binding
 * runtime, which returns the generated subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.intel.sharehub.R;

public abstract class WebBrowserBinding extends ViewDataBinding {
  @NonNull
  public final IconButton backButton;

  /**
   * This is a binding for an included layout, not a view. The footer's own views are reached
   * through it.
   */
  @NonNull
  public final LoginFooterBinding loginFooter;

  @NonNull
  public final MultiDotLoadingView loadingView;

  @NonNull
  public final LogoView loginLoadingSsoCommunityLogo;

  @NonNull
  public final DsTextView title;

  /**
   * The parameters footer and logo fill loginFooter and loginLoadingSsoCommunityLogo. A subclass
   * must pass arguments in this order, or views land in the wrong fields.
   */
  protected WebBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconButton backButton, LoginFooterBinding footer, MultiDotLoadingView loadingView,
      LogoView logo, DsTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.loginFooter = footer;
    this.loadingView = loadingView;
    this.loginLoadingSsoCommunityLogo = logo;
    this.title = title;
  }

  @NonNull
  public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_ds_web_browser. A non-null root also supplies
    // layout params to the inflated view, even when attachToRoot is false.
    return ViewDataBinding.<WebBrowserBinding>inflateInternal(inflater, R.layout.fragment_ds_web_browser, root, attachToRoot, component);
  }
}
