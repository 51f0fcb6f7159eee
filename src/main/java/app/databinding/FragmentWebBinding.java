/*
 * Data-binding base for a web page screen that binds to an already inflated fragment_ds_web view
 * rather than inflating one. It exposes the title, close button, progress layout and bar, icon and
 * WebView.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customlayouts.ProgressLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class FragmentWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DsTextView titleText;

  /**
   * The constructor takes titleText first, ahead of the field declaration order, so a subclass
   * must pass the views in this parameter order.
   */
  protected FragmentWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, ImageButton closeButton, ProgressLayout progressLayout,
      WebView webView, ImageView iconView, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.progressLayout = progressLayout;
    this.webView = webView;
    this.iconView = iconView;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View root) {
    // Uses DataBindingUtil's default component when none is given.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View root, @Nullable Object component) {
    // The inherited bind(component, root, layoutId) matches the view against fragment_ds_web; the
    // cast relies on the binding made for that layout being this type.
    return (FragmentWebBinding)bind(component, root, R.layout.fragment_ds_web);
  }
}
