/*
 * Finds the login screen's views by id in the inflated activity_login tree and holds them, with
 * the included footer wrapped in its own LoginFooterBinding. inflate always inflates detached,
 * adds the root to the parent itself when asked, and then calls bind. bind looks up each required
 * view in a fixed order and throws on the first one it cannot find, so a LoginBinding exists only
 * when all five are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.intel.sharehub.R;

public final class LoginBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LoginFooterBinding includeLoginFooter;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final TextView message;

  @NonNull
  public final MultiDotLoadingView multiDotLoading;

  private LoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull LoginFooterBinding includeLoginFooter,
      @NonNull ConstraintLayout loadingContainer, @NonNull TextView message,
      @NonNull MultiDotLoadingView multiDotLoading) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.includeLoginFooter = includeLoginFooter;
    this.loadingContainer = loadingContainer;
    this.message = message;
    this.multiDotLoading = multiDotLoading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent; the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root and not the parent. parent must be non-null when attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id naming the
    // first view that was not found. The lookups follow the order in which the fields are
    // declared.
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.include_login_footer;
      View includeLoginFooter = ViewBindings.findChildViewById(rootView, id);
      if (includeLoginFooter == null) {
        break missingId;
      }
      LoginFooterBinding binding_includeLoginFooter = LoginFooterBinding.bind(includeLoginFooter);

      id = R.id.loading_container;
      ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = androidx.biometric.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.multi_dot_loading;
      MultiDotLoadingView multiDotLoading = ViewBindings.findChildViewById(rootView, id);
      if (multiDotLoading == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; any other root type fails
      // here with a ClassCastException.
      return new LoginBinding((CoordinatorLayout) rootView, fragmentContainer,
          binding_includeLoginFooter, loadingContainer, message, multiDotLoading);
    }
    // Turns the last id tried into its resource name, so the exception names the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
