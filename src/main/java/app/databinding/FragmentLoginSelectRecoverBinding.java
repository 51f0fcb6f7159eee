/*
 * Provides view binding for the account-recovery choice screen, which offers one path for the
 * username and one for the password. inflate loads the layout without attaching it, optionally
 * adds it to the parent, and then calls bind. bind looks up each required child by ID in a fixed
 * order, wraps the included footer in its own binding and builds the instance. The first ID that
 * cannot be found aborts the lookup and raises an exception naming that resource.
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
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

public final class FragmentLoginSelectRecoverBinding implements ViewBinding {
  /**
   * The root is private and is exposed only through getRoot. The child views are public final
   * fields, set once by the private constructor.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final Guideline inputGuideline;

  @NonNull
  public final PrimaryButton recoverPasswordContinue;

  @NonNull
  public final DsTextView recoverPasswordPrompt;

  @NonNull
  public final DsTextView recoverTitle;

  @NonNull
  public final PrimaryButton recoverUsernameContinue;

  @NonNull
  public final DsTextView recoverUsernamePrompt;

  @NonNull
  public final Guideline titleGuideline;

  private FragmentLoginSelectRecoverBinding(@NonNull NestedScrollView rootView,
      @NonNull LoginFooterBinding footer, @NonNull Guideline inputGuideline,
      @NonNull PrimaryButton recoverPasswordContinue, @NonNull DsTextView recoverPasswordPrompt,
      @NonNull DsTextView recoverTitle, @NonNull PrimaryButton recoverUsernameContinue,
      @NonNull DsTextView recoverUsernamePrompt, @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.footer = footer;
    this.inputGuideline = inputGuideline;
    this.recoverPasswordContinue = recoverPasswordContinue;
    this.recoverPasswordPrompt = recoverPasswordPrompt;
    this.recoverTitle = recoverTitle;
    this.recoverUsernameContinue = recoverUsernameContinue;
    this.recoverUsernamePrompt = recoverUsernamePrompt;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginSelectRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed at false lets the view be added explicitly below, and
    // inflate returns the inflated root rather than the parent. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_login_select_recover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginSelectRecoverBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Every check in this labeled block breaks out on the first null lookup and skips the return,
    // so control reaches the throw only when a required view is absent.
    missingId: {
      id = R.id.login_footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer is an included layout, so its root view is bound again through
      // LoginFooterBinding to reach the views inside it.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_input_guideline;
      Guideline inputGuideline = ViewBindings.findChildViewById(rootView, id);
      if (inputGuideline == null) {
        break missingId;
      }

      id = R.id.login_select_recover_password_continue;
      PrimaryButton recoverPasswordContinue = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordContinue == null) {
        break missingId;
      }

      id = R.id.login_select_recover_password_prompt;
      DsTextView recoverPasswordPrompt = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordPrompt == null) {
        break missingId;
      }

      id = R.id.login_select_recover_title;
      DsTextView recoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (recoverTitle == null) {
        break missingId;
      }

      id = R.id.login_select_recover_username_continue;
      PrimaryButton recoverUsernameContinue = ViewBindings.findChildViewById(rootView, id);
      if (recoverUsernameContinue == null) {
        break missingId;
      }

      id = R.id.login_select_recover_username_prompt;
      DsTextView recoverUsernamePrompt = ViewBindings.findChildViewById(rootView, id);
      if (recoverUsernamePrompt == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a NestedScrollView. Any other root
      // type would raise a ClassCastException here.
      return new FragmentLoginSelectRecoverBinding((NestedScrollView) rootView, binding_footer,
          inputGuideline, recoverPasswordContinue, recoverPasswordPrompt, recoverTitle,
          recoverUsernameContinue, recoverUsernamePrompt, titleGuideline);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
