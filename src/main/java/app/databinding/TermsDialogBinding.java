/*
 * Holds the terms dialog views: a content LinearLayout, an accept Button, a CustomWebView and a
 * title text. It inflates the terms_dialog_view layout through the data binding library and
 * declares no bindable variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

abstract public class TermsDialogBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final CustomWebView termsWebView;

  @NonNull
  public final DsTextView termsTitle;

  protected TermsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
      , LinearLayout content, Button acceptButton, CustomWebView termsWebView,
      DsTextView termsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.acceptButton = acceptButton;
    this.termsWebView = termsWebView;
    this.termsTitle = termsTitle;
  }

  @NonNull
  public static TermsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TermsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The generic result of inflateInternal is cast to this class. When attachToRoot is true, the
    // view is also added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.terms_dialog_view, root, attachToRoot, bindingComponent);
  }
}
