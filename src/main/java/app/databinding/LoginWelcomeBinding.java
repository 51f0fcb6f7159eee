/*
 * View binding for the fragment_login_welcome layout, holding its ConstraintLayout root, a nested
 * LoginFooterBinding and seven child views. inflate builds the view tree and passes it to bind,
 * which looks up each required child by id in a fixed order and builds the binding only when every
 * lookup succeeds. The first id that is not found ends the lookup and is reported by resource name
 * in a NullPointerException, so a caller gets either a complete binding or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

public final class LoginWelcomeBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included view found under R.id.footer in its own binding rather than holding the raw
   * view.
   */
  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final Guideline loginTitleGuideline;

  @NonNull
  public final View loginWelcomeBackgroundWave;

  @NonNull
  public final View loginWelcomeBackgroundWhite;

  @NonNull
  public final DsTextView loginWelcomeDescription;

  /**
   * Bound from R.id.login_welcome_find_your_community, so the field name and the id differ.
   */
  @NonNull
  public final PrimaryButton findCommunityButton;

  @NonNull
  public final DsTextView loginWelcomeTitle;

  @NonNull
  public final View loginWelcomeUnderline;

  private LoginWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull LoginFooterBinding footer,
      @NonNull Guideline loginTitleGuideline, @NonNull View loginWelcomeBackgroundWave,
      @NonNull View loginWelcomeBackgroundWhite, @NonNull DsTextView loginWelcomeDescription,
      @NonNull PrimaryButton loginWelcomeFindYourCommunity, @NonNull DsTextView loginWelcomeTitle,
      @NonNull View loginWelcomeUnderline) {
    this.rootView = rootView;
    this.footer = footer;
    this.loginTitleGuideline = loginTitleGuideline;
    this.loginWelcomeBackgroundWave = loginWelcomeBackgroundWave;
    this.loginWelcomeBackgroundWhite = loginWelcomeBackgroundWhite;
    this.loginWelcomeDescription = loginWelcomeDescription;
    this.findCommunityButton = loginWelcomeFindYourCommunity;
    this.loginWelcomeTitle = loginWelcomeTitle;
    this.loginWelcomeUnderline = loginWelcomeUnderline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs. Because
    // the view is attached by hand afterwards, passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this block leaves id holding
    // the first view that was not found.
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      id = R.id.login_welcome_background_wave;
      View loginWelcomeBackgroundWave = ViewBindings.findChildViewById(rootView, id);
      if (loginWelcomeBackgroundWave == null) {
        break missingId;
      }

      id = R.id.login_welcome_background_white;
      View loginWelcomeBackgroundWhite = ViewBindings.findChildViewById(rootView, id);
      if (loginWelcomeBackgroundWhite == null) {
        break missingId;
      }

      id = R.id.login_welcome_description;
      DsTextView loginWelcomeDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginWelcomeDescription == null) {
        break missingId;
      }

      id = R.id.login_welcome_find_your_community;
      PrimaryButton loginWelcomeFindYourCommunity = ViewBindings.findChildViewById(rootView, id);
      if (loginWelcomeFindYourCommunity == null) {
        break missingId;
      }

      id = R.id.login_welcome_title;
      DsTextView loginWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.login_welcome_underline;
      View loginWelcomeUnderline = ViewBindings.findChildViewById(rootView, id);
      if (loginWelcomeUnderline == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type makes this cast throw
      // ClassCastException.
      return new LoginWelcomeBinding((ConstraintLayout) rootView, binding_footer, loginTitleGuideline,
          loginWelcomeBackgroundWave, loginWelcomeBackgroundWhite, loginWelcomeDescription,
          loginWelcomeFindYourCommunity, loginWelcomeTitle, loginWelcomeUnderline);
    }
    // getResourceName gives the full package:type/name form of the id, which the message below
    // uses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
