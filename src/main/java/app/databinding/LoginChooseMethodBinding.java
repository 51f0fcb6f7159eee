/*
 * Finds the login method-choice screen's views by id in the inflated fragment_login_choose_method
 * tree and keeps them under a NestedScrollView root. The included footer is wrapped in a
 * LoginFooterBinding, and the layout Guideline is required just like the visible views. inflate
 * inflates detached, attaches the root if asked and then calls bind. bind checks the eight views
 * in constructor order and throws on the first that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.intel.sharehub.R;

public final class LoginChooseMethodBinding implements ViewBinding {
  private final NestedScrollView rootView;

  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final IconButton backButton;

  @NonNull
  public final LogoView loginChooseMethodLogo;

  @NonNull
  public final DsTextView chooseMethodTitle;

  @NonNull
  public final TextButton createAccountLink;

  @NonNull
  public final PrimaryButton loginPrimaryButton;

  @NonNull
  public final SecondaryButton loginSecondaryButton;

  @NonNull
  public final Guideline loginTitleGuideline;

  /**
   * Parameters are named after the view ids, while some fields are shorter: loginBack is stored as
   * backButton, loginChooseMethodTitle as chooseMethodTitle and loginCreateAccountLink as
   * createAccountLink. bind passes the arguments in exactly this order.
   */
  private LoginChooseMethodBinding(@NonNull NestedScrollView rootView,
      @NonNull LoginFooterBinding footer, @NonNull IconButton loginBack,
      @NonNull LogoView loginChooseMethodLogo, @NonNull DsTextView loginChooseMethodTitle,
      @NonNull TextButton loginCreateAccountLink, @NonNull PrimaryButton loginPrimaryButton,
      @NonNull SecondaryButton loginSecondaryButton, @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.footer = footer;
    this.backButton = loginBack;
    this.loginChooseMethodLogo = loginChooseMethodLogo;
    this.chooseMethodTitle = loginChooseMethodTitle;
    this.createAccountLink = loginCreateAccountLink;
    this.loginPrimaryButton = loginPrimaryButton;
    this.loginSecondaryButton = loginSecondaryButton;
    this.loginTitleGuideline = loginTitleGuideline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here, so callers always name a parent, which may be null
   * when attachToParent is false.
   */
  @NonNull
  public static LoginChooseMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the scroll view itself. A non-null parent is
    // needed when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_login_choose_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginChooseMethodBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so a break out of this block leaves id naming the view
    // that was not found. For example, if login_title_guideline is absent, the seven earlier
    // lookups succeed and the exception names that guideline.
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer's own binding is built as soon as its view is found, before the later lookups
      // run.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_back;
      IconButton loginBack = ViewBindings.findChildViewById(rootView, id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.login_choose_method_logo;
      LogoView loginChooseMethodLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginChooseMethodLogo == null) {
        break missingId;
      }

      id = R.id.login_choose_method_title;
      DsTextView loginChooseMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginChooseMethodTitle == null) {
        break missingId;
      }

      id = R.id.login_create_account_link;
      TextButton loginCreateAccountLink = ViewBindings.findChildViewById(rootView, id);
      if (loginCreateAccountLink == null) {
        break missingId;
      }

      id = R.id.login_primary_button;
      PrimaryButton loginPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (loginPrimaryButton == null) {
        break missingId;
      }

      id = R.id.login_secondary_button;
      SecondaryButton loginSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSecondaryButton == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      // The guideline goes through the same check, so a layout that lacks it fails even though it
      // draws nothing.
      Guideline loginTitleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a NestedScrollView; any other root fails here with a
      // ClassCastException.
      return new LoginChooseMethodBinding((NestedScrollView) rootView, binding_footer, loginBack,
          loginChooseMethodLogo, loginChooseMethodTitle, loginCreateAccountLink, loginPrimaryButton,
          loginSecondaryButton, loginTitleGuideline);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
