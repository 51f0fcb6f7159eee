/*
 * Binds the views of the fragment_login_recover_sent layout using plain view binding, with no data
 * expressions. bind looks up six required children of a NestedScrollView root by id. If any is
 * absent, it fails at once and names the missing resource. The footer child is an included layout,
 * so it is wrapped in its own LoginFooterBinding. inflate always inflates detached and attaches by
 * hand afterwards, so both paths end in bind.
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
import com.intel.sharehub.R;

public final class LoginRecoverSentBinding implements ViewBinding {
  /**
   * The layout's outer NestedScrollView. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final IconButton backButton;

  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final DsTextView description;

  @NonNull
  public final PrimaryButton returnButton;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final Guideline titleGuideline;

  private LoginRecoverSentBinding(@NonNull NestedScrollView rootView,
      @NonNull IconButton backButton, @NonNull LoginFooterBinding footer,
      @NonNull DsTextView description, @NonNull PrimaryButton returnButton,
      @NonNull DsTextView titleText, @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.footer = footer;
    this.description = description;
    this.returnButton = returnButton;
    this.titleText = titleText;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginRecoverSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated view itself rather than the parent,
    // so bind receives the layout root. The view is added to parent afterwards, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_login_recover_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginRecoverSentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still names the view that was not found.
    int id;
    // Any lookup that returns null breaks out of this block to the error path below. The return
    // inside runs only when all six lookups succeed.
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
      // Bound only after the footer view is found, so a missing footer reports its own id instead
      // of failing inside LoginFooterBinding.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_recover_sent_description;
      DsTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.login_recover_sent_return;
      PrimaryButton returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.login_recover_sent_title;
      DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root type throws ClassCastException here.
      return new LoginRecoverSentBinding((NestedScrollView) rootView, backButton, binding_footer,
          description, returnButton, titleText, titleGuideline);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, a missing title view reports the name of login_recover_sent_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
