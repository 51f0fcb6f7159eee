/*
 * Builds a typed holder for the biometric login screen's views. inflate creates the layout and
 * passes the root to bind, which looks up each required view by ID, binds the footer as a nested
 * LoginFooterBinding and builds the holder. If any view is absent, bind throws instead of
 * returning a partial binding.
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
import com.garlevio.dscore.ui.components.LogoView;
import com.intel.sharehub.R;

public final class LoginBiometricBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Guideline biometricLogoGuideline;

    @NonNull
    public final Guideline biometricTitleGuideline;

    @NonNull
    public final LoginFooterBinding footer;

    @NonNull
    public final LogoView communityLogo;

    @NonNull
    public final DsTextView communityTitle;

    private LoginBiometricBinding(@NonNull NestedScrollView rootView, @NonNull Guideline biometricLogoGuideline, @NonNull Guideline biometricTitleGuideline, @NonNull LoginFooterBinding footer, @NonNull LogoView communityLogo, @NonNull DsTextView communityTitle) {
        this.rootView = rootView;
        this.biometricLogoGuideline = biometricLogoGuideline;
        this.biometricTitleGuideline = biometricTitleGuideline;
        this.footer = footer;
        this.communityLogo = communityLogo;
        this.communityTitle = communityTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBiometricBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand afterwards, so bind
        // receives the inflated root itself rather than the parent.
        View root = inflater.inflate(R.layout.fragment_login_biometric, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBiometricBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID being looked up, so breaking out of this block at the first
        // missing view leaves that view's ID for the error message.
        missingId: {
            id = R.id.biometric_logo_guideline;
            Guideline biometricLogoGuideline = ViewBindings.findChildViewById(rootView, id);
            if (biometricLogoGuideline == null) {
                break missingId;
            }

            id = R.id.biometric_title_guideline;
            Guideline biometricTitleGuideline = ViewBindings.findChildViewById(rootView, id);
            if (biometricTitleGuideline == null) {
                break missingId;
            }

            id = R.id.footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // The footer is an included layout, so it gets its own binding built from the footer
            // view.
            LoginFooterBinding footerBinding = LoginFooterBinding.bind(footer);

            id = R.id.login_biometric_community_logo;
            LogoView communityLogo = ViewBindings.findChildViewById(rootView, id);
            if (communityLogo == null) {
                break missingId;
            }

            id = R.id.login_biometric_community_title;
            DsTextView communityTitle = ViewBindings.findChildViewById(rootView, id);
            if (communityTitle == null) {
                break missingId;
            }

            // The cast assumes the root of the layout is a NestedScrollView; any other root type
            // throws ClassCastException.
            return new LoginBiometricBinding((NestedScrollView) rootView, biometricLogoGuideline,
                    biometricTitleGuideline, footerBinding, communityLogo, communityTitle);
        }
        // Turns the numeric ID into its resource name, so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
