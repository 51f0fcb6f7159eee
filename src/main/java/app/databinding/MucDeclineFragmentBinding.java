/*
 * Abstract binding for the fragment_muc_decline layout. It exposes a web view, a decline-reason
 * text and a decline button, and holds one fragment variable that the subclass's setFragment
 * stores. The inflate overloads build an instance through ViewDataBinding.inflateInternal, and the
 * shorter one supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

public abstract class MucDeclineFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CustomWebView webView;

  @NonNull
  public final DsTextView declineReasonText;

  @NonNull
  public final PrimaryButton declineButton;

  /**
   * Has no getter and no nullness annotation. It holds whatever setFragment stores and is null
   * before that.
   */
  protected MUCActivity.MUCDeclineFragment fragment;

  protected MucDeclineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomWebView webView, DsTextView declineReasonText, PrimaryButton declineButton) {
    // The three views are final and assigned once here. The local field count goes straight to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.declineReasonText = declineReasonText;
    this.declineButton = declineButton;
  }

  public abstract void setFragment(@Nullable MUCActivity.MUCDeclineFragment fragment);

  @NonNull
  public static MucDeclineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers without a custom DataBindingComponent can
    // use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MucDeclineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root. Otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<MucDeclineFragmentBinding>inflateInternal(inflater, R.layout.fragment_muc_decline, root, attachToRoot, component);
  }
}
