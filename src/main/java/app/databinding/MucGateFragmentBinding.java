/*
 * Holds the gate fragment layout's two buttons, web view and title together with a gate fragment
 * variable. It builds the concrete binding by inflating fragment_muc_gate through the data-binding
 * library. Callers inflate it and then pass the fragment to setGateFragment; how that variable
 * reaches the views is left to the subclass that inflateInternal returns.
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
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.intel.sharehub.R;

public abstract class MucGateFragmentBinding extends ViewDataBinding {

  // views
  @NonNull
  public final PrimaryButton primaryButton;
  @NonNull
  public final CustomWebView webView;
  @NonNull
  public final SecondaryButton secondaryButton;
  @NonNull
  public final DsTextView title;

  // variables
  protected MUCActivity.MUCGateFragment mGateFragment;

  protected MucGateFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
      , PrimaryButton primaryButton, CustomWebView webView, SecondaryButton secondaryButton
      , DsTextView title
      ) {
    super(bindingComponent, root, localFieldCount);
    this.primaryButton = primaryButton;
    this.webView = webView;
    this.secondaryButton = secondaryButton;
    this.title = title;
  }
  public abstract void setGateFragment(@Nullable MUCActivity.MUCGateFragment gateFragment);

  @NonNull
  public static MucGateFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MucGateFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only if the binding registered for fragment_muc_gate extends this class; root
    // and attachToRoot are passed through unchanged.
    return (MucGateFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_muc_gate, root, attachToRoot, bindingComponent);
  }

}
