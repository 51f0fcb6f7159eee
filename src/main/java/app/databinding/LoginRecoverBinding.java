/*
 * Holds direct references to the views of the fragment_login_recover layout. The root is a scroll
 * view containing back and continue buttons, title and description texts, an email input, a
 * guideline and an included footer. inflate creates the layout and hands it to bind, which looks
 * up each child by id in a fixed order and builds the binding only when all are present. A missing
 * view stops the lookups at once and raises an exception naming that view's resource id. The
 * footer gets its own binding, built from its root view.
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
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.intel.sharehub.R;

public final class LoginRecoverBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot.
   */
  private final NestedScrollView rootView;

  public final IconButton backButton;

  /**
   * Binding for the included footer layout, built from the footer's root view rather than from
   * loose child views.
   */
  public final LoginFooterBinding footer;

  public final PrimaryButton continueButton;

  public final DsTextView descriptionText;

  public final TextInput emailInput;

  public final DsTextView titleText;

  public final Guideline titleGuideline;

  private LoginRecoverBinding(NestedScrollView rootView, IconButton backButton,
      LoginFooterBinding footer, PrimaryButton continueButton,
      DsTextView descriptionText, TextInput emailInput,
      DsTextView titleText, Guideline titleGuideline) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.footer = footer;
    this.continueButton = continueButton;
    this.descriptionText = descriptionText;
    this.emailInput = emailInput;
    this.titleText = titleText;
    this.titleGuideline = titleGuideline;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static LoginRecoverBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error message
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id at the view
    // that failed. For example, if the continue button is absent, the back button and footer were
    // already found and the error names the continue id.
    missingId: {
      id = R.id.login_back;
      IconButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer view found above is the root that the footer binding is built from.
      LoginFooterBinding footer_binding = LoginFooterBinding.bind(footer);

      id = R.id.login_recover_continue;
      PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.login_recover_description;
      DsTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.login_recover_email;
      TextInput emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.login_recover_title;
      DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      // The cast requires the bound view to be a NestedScrollView; any other root type throws
      // ClassCastException here.
      return new LoginRecoverBinding((NestedScrollView) rootView, backButton, footer_binding,
          continueButton, descriptionText, emailInput, titleText, titleGuideline);
    }
    // Reached only through a break, so id names the looked-up view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a layout that lacks a required view fails at bind
    // time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LoginRecoverBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params; attaching is
    // done by hand below, so it happens at most once.
    View root = inflater.inflate(R.layout.fragment_login_recover, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
