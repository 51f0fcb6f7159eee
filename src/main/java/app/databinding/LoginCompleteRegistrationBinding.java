/*
 * View binding for the complete-registration login screen. inflate builds the layout and hands it
 * to bind. bind finds every required child view by ID, wraps the included footer in its own
 * binding class, and packs everything into an immutable holder whose root is the scroll view. If a
 * required view is absent, bind stops at the first such view and throws with its resource name, so
 * a caller gets either a fully populated binding or an exception.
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
import com.intel.sharehub.R;

public final class LoginCompleteRegistrationBinding implements ViewBinding {
    private final NestedScrollView rootView;

    public final IconButton backButton;

    public final PrimaryButton completeRegistrationButton;

    public final DsTextView descriptionText;

    public final DsTextView titleText;

    public final Guideline descriptionGuideline;

    /**
     * Binding for the included footer layout, created by LoginFooterBinding.bind on the footer's
     * root view rather than held as a plain view.
     */
    public final LoginFooterBinding loginFooter;

    public final Guideline loginInputGuideline;

    public final Guideline loginTitleGuideline;

    private LoginCompleteRegistrationBinding(NestedScrollView rootView,
            IconButton backButton,
            PrimaryButton completeRegistrationButton,
            DsTextView descriptionText, DsTextView titleText,
            Guideline descriptionGuideline, LoginFooterBinding loginFooter,
            Guideline loginInputGuideline, Guideline loginTitleGuideline) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.completeRegistrationButton = completeRegistrationButton;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.descriptionGuideline = descriptionGuideline;
        this.loginFooter = loginFooter;
        this.loginInputGuideline = loginInputGuideline;
        this.loginTitleGuideline = loginTitleGuideline;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static LoginCompleteRegistrationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout parameters are still generated from parent,
        // then attaches separately below. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.fragment_login_complete_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginCompleteRegistrationBinding bind(View rootView) {
        // Holds the ID currently being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labeled block; the return at its end is the only
        // way to leave it normally.
        missingId: {
            id = R.id.login_back;
            IconButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.login_complete_registration_button;
            PrimaryButton completeRegistrationButton = ViewBindings.findChildViewById(rootView, id);
            if (completeRegistrationButton == null) {
                break missingId;
            }

            id = R.id.login_complete_registration_description;
            DsTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.login_complete_registration_title;
            DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.login_description_guideline;
            Guideline descriptionGuideline = ViewBindings.findChildViewById(rootView, id);
            if (descriptionGuideline == null) {
                break missingId;
            }

            id = R.id.login_footer;
            View loginFooter = ViewBindings.findChildViewById(rootView, id);
            if (loginFooter == null) {
                break missingId;
            }
            // The footer is first found as a plain view and wrapped only after its null check has
            // passed.
            LoginFooterBinding binding_loginFooter = LoginFooterBinding.bind(loginFooter);

            id = R.id.login_input_guideline;
            Guideline loginInputGuideline = ViewBindings.findChildViewById(rootView, id);
            if (loginInputGuideline == null) {
                break missingId;
            }

            id = R.id.login_title_guideline;
            Guideline loginTitleGuideline = ViewBindings.findChildViewById(rootView, id);
            if (loginTitleGuideline == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a NestedScrollView.
            return new LoginCompleteRegistrationBinding((NestedScrollView) rootView, backButton,
                    completeRegistrationButton, descriptionText, titleText, descriptionGuideline,
                    binding_loginFooter, loginInputGuideline, loginTitleGuideline);
        }
        // Reached only after a break. For example, if login_footer is absent, id still holds
        // R.id.login_footer and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
