/*
 * Binds the no-internet-connection screen layout to typed view references. inflate builds the view
 * tree and hands it to bind, which looks up each required child by id, wraps the included footer
 * in its own LoginFooterBinding and then builds the binding. If any child is missing, construction
 * stops with an exception that names the absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

public final class ActivityNoInternetConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final ImageView nicIcon;

  @NonNull
  public final DsTextView nicMessage;

  @NonNull
  public final PrimaryButton nicTryAgain;

  private ActivityNoInternetConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoginFooterBinding footer, @NonNull ImageView nicIcon,
      @NonNull DsTextView nicMessage, @NonNull PrimaryButton nicTryAgain) {
    this.rootView = rootView;
    this.footer = footer;
    this.nicIcon = nicIcon;
    this.nicMessage = nicMessage;
    this.nicTryAgain = nicTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so the returned root is the
    // inflated view itself rather than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoInternetConnectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer id points at an included layout, whose children are looked up by its own
      // binding class.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.nic_icon;
      ImageView nicIcon = ViewBindings.findChildViewById(rootView, id);
      if (nicIcon == null) {
        break missingId;
      }

      id = R.id.nic_message;
      DsTextView nicMessage = ViewBindings.findChildViewById(rootView, id);
      if (nicMessage == null) {
        break missingId;
      }

      id = R.id.nic_try_again;
      PrimaryButton nicTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (nicTryAgain == null) {
        break missingId;
      }

      // This cast assumes the layout root is a ConstraintLayout.
      return new ActivityNoInternetConnectionBinding((ConstraintLayout) rootView, binding_footer,
          nicIcon, nicMessage, nicTryAgain);
    }
    // id still holds the lookup that failed. For example, if nic_message is absent, the footer and
    // icon lookups pass, the break leaves the block, and getResourceName turns R.id.nic_message
    // into a package:id/nic_message string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
