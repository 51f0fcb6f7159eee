/*
 * Binds the find-community login screen, a scroll view holding a back button, a code-or-email
 * input, title and description texts, link, scan and environment controls, a guideline and the
 * included footer. inflate always builds the tree first, and bind then looks up every child by id,
 * wrapping the footer in LoginFooterBinding. The fields are final and set only by the private
 * constructor, so a binding either holds all ten references or is never created.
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
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.intel.sharehub.R;

public final class FragmentLoginFindCommunityBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final IconButton backButton;

  @NonNull
  public final PrimaryButton findButton;

  @NonNull
  public final TextInput codeOrEmailInput;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final TextButton linkButton;

  @NonNull
  public final DsTextView titleText;

  /**
   * Holds the included footer's binding, not its root view; the footer's own views are reached
   * through it.
   */
  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final TextButton scanQrButton;

  @NonNull
  public final DsTextView environmentButton;

  /**
   * The guideline is looked up like any other view, so removing it from the layout makes bind fail
   * as well.
   */
  @NonNull
  public final Guideline titleGuideline;

  private FragmentLoginFindCommunityBinding(@NonNull NestedScrollView rootView,
      @NonNull IconButton backButton, @NonNull PrimaryButton findButton,
      @NonNull TextInput codeOrEmailInput, @NonNull DsTextView descriptionText,
      @NonNull TextButton linkButton, @NonNull DsTextView titleText,
      @NonNull LoginFooterBinding footer, @NonNull TextButton scanQrButton,
      @NonNull DsTextView environmentButton, @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.findButton = findButton;
    this.codeOrEmailInput = codeOrEmailInput;
    this.descriptionText = descriptionText;
    this.linkButton = linkButton;
    this.titleText = titleText;
    this.footer = footer;
    this.scanQrButton = scanQrButton;
    this.environmentButton = environmentButton;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginFindCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching happens afterwards with addView when
    // attachToParent is set, which keeps the returned root equal to the inflated view.
    View root = inflater.inflate(R.layout.fragment_login_find_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginFindCommunityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in id-name order, which differs from the field order, so when several views are
    // missing only the first in this order, starting from login_back, is reported.
    missingId: {
      id = R.id.login_back;
      IconButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_button;
      PrimaryButton findButton = ViewBindings.findChildViewById(rootView, id);
      if (findButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_code_or_email;
      TextInput codeOrEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (codeOrEmailInput == null) {
        break missingId;
      }

      id = R.id.login_find_community_description;
      DsTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.login_find_community_link;
      TextButton linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_title;
      DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.login_footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The included footer is bound mid-sequence, before the remaining ids are checked.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_scan_qr_code;
      TextButton scanQrButton = ViewBindings.findChildViewById(rootView, id);
      if (scanQrButton == null) {
        break missingId;
      }

      id = R.id.login_switch_environment_button;
      // The generic lookup casts on assignment, so the view with this id in the layout must be a
      // DsTextView or a ClassCastException follows.
      DsTextView environmentButton = ViewBindings.findChildViewById(rootView, id);
      if (environmentButton == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      // The layout root must be a NestedScrollView for this cast to succeed.
      return new FragmentLoginFindCommunityBinding((NestedScrollView) rootView, backButton,
          findButton, codeOrEmailInput, descriptionText, linkButton, titleText, binding_footer,
          scanQrButton, environmentButton, titleGuideline);
    }
    // Reached only through a break; getResourceName gives the failing id's full package:id/name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
