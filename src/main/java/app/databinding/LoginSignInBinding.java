/*
 * Wraps the sign-in screen's inflated view tree, rooted at a NestedScrollView, in an object with a
 * typed field for each named child, including a nested binding for the footer. inflate always
 * inflates detached and then runs bind, which looks up every required child by id in a fixed order
 * and builds the object only when all of them are present. The first id that cannot be found is
 * turned into its resource name and reported in a NullPointerException, so a layout missing any of
 * these views fails at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.intel.sharehub.R;

public final class LoginSignInBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final LoginFooterBinding footer;

  public final IconButton backButton;

  public final PrimaryButton signInButton;

  public final TextInput emailInput;

  public final TextButton forgotPasswordButton;

  public final LogoView logo;

  public final TextButton newAccountButton;

  public final TextInput passwordInput;

  public final DsTextView titleText;

  public final Guideline loginTitleGuideline;

  /**
   * Parameters keep the layout's id-based names while the fields use shorter ones; for example,
   * loginSignInEmailOrUsername becomes emailInput. The mapping is purely positional, so the
   * argument order in bind must match.
   */
  private LoginSignInBinding(NestedScrollView rootView, LoginFooterBinding footer,
      IconButton loginBack, PrimaryButton loginSignInButton,
      TextInput loginSignInEmailOrUsername, TextButton loginSignInForgotPassword,
      LogoView loginSignInLogo, TextButton loginSignInNewAccount,
      TextInput loginSignInPassword, DsTextView loginSignInTitle,
      Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.footer = footer;
    this.backButton = loginBack;
    this.signInButton = loginSignInButton;
    this.emailInput = loginSignInEmailOrUsername;
    this.forgotPasswordButton = loginSignInForgotPassword;
    this.logo = loginSignInLogo;
    this.newAccountButton = loginSignInNewAccount;
    this.passwordInput = loginSignInPassword;
    this.titleText = loginSignInTitle;
    this.loginTitleGuideline = loginTitleGuideline;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static LoginSignInBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which is the view bind
    // needs. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginSignInBinding bind(View rootView) {
    // id is assigned before each lookup, so after any break it still holds the id that failed and
    // can be named in the exception.
    int id;
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer view is only checked for presence here and is then handed to
      // LoginFooterBinding.bind, which resolves the footer's children.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_back;
      IconButton loginBack = ViewBindings.findChildViewById(rootView, id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.login_sign_in_button;
      PrimaryButton loginSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_email_or_username;
      TextInput loginSignInEmailOrUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInEmailOrUsername == null) {
        break missingId;
      }

      id = R.id.login_sign_in_forgot_password;
      TextButton loginSignInForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_sign_in_logo;
      LogoView loginSignInLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInLogo == null) {
        break missingId;
      }

      id = R.id.login_sign_in_new_account;
      TextButton loginSignInNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInNewAccount == null) {
        break missingId;
      }

      id = R.id.login_sign_in_password;
      TextInput loginSignInPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInPassword == null) {
        break missingId;
      }

      id = R.id.login_sign_in_title;
      DsTextView loginSignInTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSignInTitle == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException here.
      return new LoginSignInBinding((NestedScrollView) rootView, binding_footer, loginBack,
          loginSignInButton, loginSignInEmailOrUsername, loginSignInForgotPassword, loginSignInLogo,
          loginSignInNewAccount, loginSignInPassword, loginSignInTitle, loginTitleGuideline);
    }
    // This line is reached only through a break. getResourceName turns the numeric id that failed
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
