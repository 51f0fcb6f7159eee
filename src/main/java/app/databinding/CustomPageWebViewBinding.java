/*
 * Holds the single WebView of the item_custom_page_web_view layout and inflates that layout
 * through the data binding runtime. The three-argument inflate fills in the default binding
 * component and delegates to the four-argument form. That form returns whatever inflateInternal
 * builds for the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class CustomPageWebViewBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  protected CustomPageWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static CustomPageWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomPageWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent and the component pass straight through, so when the flag is false the caller
    // must add the root view to parent itself.
    return ViewDataBinding.<CustomPageWebViewBinding>inflateInternal(inflater, R.layout.item_custom_page_web_view, parent, attachToParent, component);
  }
}
