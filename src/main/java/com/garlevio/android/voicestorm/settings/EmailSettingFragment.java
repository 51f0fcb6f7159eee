/*
 * Lets the user add, change, verify or remove the account email address. Typing in the field
 * toggles a clear button, hides the status banner and marks the address unverified, which changes
 * whether the done menu item is offered. Done either posts the typed address through the profile
 * task fragment or, when the field is empty and an address is stored, asks the email task fragment
 * to delete it. A successful send opens a dialog whose button reveals the PIN footer, and a
 * complete PIN is sent for verification before the current user is refreshed and the result shown.
 */
package com.garlevio.android.voicestorm.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.intel.sharehub.R;

import app.api.requests.CurrentUser;
import app.api.requests.ResponseUtils;

import app.databinding.EmailSettingBinding;

public class EmailSettingFragment extends HelperFragment
        implements GenericDialogFragment.DialogCallback {
    /**
     * Tag under which the hosting activity adds this fragment.
     */
    public static final String FRAGMENT_TAG = EmailSettingFragment.class.getName() + ".FRAGMENT_TAG";
    private EmailSettingBinding binding;
    /**
     * emailVerified and email start from the current user when the view is created and are updated
     * by the callbacks; onCreateOptionsMenu reads both to decide whether done is offered.
     */
    private boolean emailVerified;
    private String email;

    /**
     * Increase the area that the clear button responds to
     */
    private void setupTouchDelegate() {
        // touch delegate requires parent
        final View parent = (View) binding.clearButton.getParent();
        //Ensure parent is ready before trying to get Rect info.
        parent.post(() -> expandTouchArea(parent));
    }

    private void showVerificationDialog() {
        GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(null,
                getString(R.string.message_verification_email_title),
                getString(R.string.message_verification_email_content));
        dialogFragment.setPositiveButtonText(getString(R.string.ok));
        // Registering this fragment routes the dialog's positive button to onDialogButtonPressed,
        // which opens the PIN footer.
        dialogFragment.setDialogCallback(this, this);
        dialogFragment.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG);
    }

    private void showClearButton() {
        binding.clearButton.setVisibility(View.VISIBLE);
        // The touch delegate is set up again each time the button appears, so it is measured from
        // the button's current position.
        setupTouchDelegate();
        binding.clearButton.setOnClickListener(this::clearEmail);
    }

    /**
     * These callback methods are named by string in the callbackFor calls, so renaming one
     * requires changing the matching string too.
     */
    @CallbackKeep
    private void onDeleteEmail(DsApiResponse<DsApiUser> response) {
        // A failed delete shows nothing here; only success starts a user refresh that completes in
        // onRefreshDeleteUser.
        if (ResponseUtils.isSuccessful(response)) {
            ProfileTaskFragment.Companion.getOrCreateFragment(getParentFragmentManager()).refreshCurrentUser(callbackFor("onRefreshDeleteUser"));
        }
    }

    @CallbackKeep
    private void onRefreshDeleteUser() {
        getActivity().invalidateOptionsMenu();
        showSuccess(R.string.message_email_deleted);
        // With email cleared, a later done press on an empty field no longer takes the delete
        // branch.
        email = null;
    }

    @CallbackKeep
    private void onRefreshVerifyUser() {
        // The address is taken from the refreshed current user rather than from the field.
        email = CurrentUser.getInstance().getUser().email;
        // Setting this before invalidating the menu removes the done item, since
        // onCreateOptionsMenu only inflates it for unverified addresses.
        emailVerified = true;
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
        showSuccess(R.string.message_verification_successful);
        binding.footer.setVisibility(View.GONE);
        // Places the cursor at the end of the address.
        binding.emailInput.setSelection(binding.emailInput.length());
    }

    @CallbackKeep
    private void onResendEmail(DsApiResponse<DsApiSuccess> response) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            showVerificationDialog();
        } else {
            handleApiError(true, null, null, response.error);
        }
    }

    @CallbackKeep
    private void onSendEmail(DsApiResponse<DsApiUser> response) {
        if (DsApiUtilities.isSuccessWithResult(response)) {
            // Keeps the address the server returned rather than the typed text.
            email = response.result.email;
            showVerificationDialog();
        } else {
            handleApiError(true, null, null, response.error);
        }
    }

    @CallbackKeep
    private void onVerifyEmail(DsApiResponse<DsApiSuccess> response) {
        if (ResponseUtils.isSuccessful(response)) {
            ProfileTaskFragment.Companion.getOrCreateFragment(getParentFragmentManager()).refreshCurrentUser(callbackFor("onRefreshVerifyUser"));
        } else {
            // The error banner replaces any success banner, and the footer stays open so another
            // PIN can be entered.
            showError(R.string.message_verification_failed);
            binding.footer.setVisibility(View.VISIBLE);
            binding.pinEntry.requestFocus();
        }
    }

    /**
     * The error layout puts the message in failureText and shows the failure layout. showSuccess
     * writes successText instead, shows the success layout and hides the failure layout.
     */
    private void showError(@StringRes int message) {
        binding.container.setVisibility(View.VISIBLE);
        binding.successLayout.setVisibility(View.GONE);
        binding.failureLayout.setVisibility(View.VISIBLE);
        binding.failureText.setText(message);
    }

    private void showSuccess(@StringRes int message) {
        binding.container.setVisibility(View.VISIBLE);
        binding.successLayout.setVisibility(View.VISIBLE);
        binding.successText.setText(message);
        binding.failureLayout.setVisibility(View.GONE);
    }

    private void hideClearButton() {
        // INVISIBLE keeps the button's space so the field's layout does not shift; removing the
        // listener stops taps from clearing the text while it is hidden.
        binding.clearButton.setVisibility(View.INVISIBLE);
        binding.clearButton.setOnClickListener(null);
    }

    private void onEmailFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // On focus the button shows only when there is text to clear; losing focus always
            // hides it.
            if (binding.emailInput.getText().length() != 0) {
                showClearButton();
            }
        } else {
            hideClearButton();
        }
    }

    private void verifyPin(String pin) {
        // The PIN is sent with the current user's id, and the result arrives in onVerifyEmail.
        EmailTaskFragment task = EmailTaskFragment.getOrCreate(getFragmentManager());
        DsApiUser user = CurrentUser.getInstance().getUser();
        task.verifyEmail(user.id, pin, callbackFor("onVerifyEmail"));
    }

    private void resendEmail(View v) {
        EmailTaskFragment task = EmailTaskFragment.getOrCreate(getFragmentManager());
        DsApiUser user = CurrentUser.getInstance().getUser();
        // Sends the text currently in the field, which can differ from the stored email if the
        // user has edited it.
        task.sendVerifyEmail(user.id, binding.emailInput.getText().toString(),
                callbackFor("onResendEmail"));
    }

    private void clearEmail(View v) {
        binding.emailInput.setText("");
    }

    /**
     * Increase the area that the button responds to
     */
    private void expandTouchArea(View parent) {
        //Get bounds for button.
        Rect bounds = new Rect();
        // getHitRect gives the bounds in the parent's coordinates, the same space the parent's
        // TouchDelegate works in.
        binding.clearButton.getHitRect(bounds);
        //Increase the touch area
        bounds.top -= 100;
        // Each side grows by 100 pixels, so a 48 by 48 hit rect becomes 248 by 248.
        bounds.left -= 100;
        bounds.bottom += 100;
        bounds.right += 100;
        //Pass the updated bounds to the parent.
        parent.setTouchDelegate(new TouchDelegate(bounds, binding.clearButton));
    }

    private void updateEmail(String email) {
        ProfileTaskFragment profileTaskFragment = ProfileTaskFragment.Companion.getOrCreateFragment(getParentFragmentManager());
        DsApiUser user = CurrentUser.getInstance().getUser();
        // The new address is set on the current user before it is posted; the outcome is reported
        // to onSendEmail.
        user.email = email;
        profileTaskFragment.postUser(user, true, callbackFor("onSendEmail"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first ensures that repeated invalidations never leave a done item inflated
        // twice.
        menu.clear();
        // Example: a verified user sees no done item; after any edit the watcher sets
        // emailVerified false, and done appears as long as the field has text or an address is
        // stored.
        if (!emailVerified && (email != null || !TextUtils.isEmpty(binding.emailInput.getText())))
            inflater.inflate(R.menu.menu_done, menu);
        getHostActivity().refreshMenuTint();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = EmailSettingBinding.inflate(inflater, container, false);
        // The banner stays hidden until a status message is shown.
        binding.container.setVisibility(View.GONE);
        hideClearButton();

        DsApiUser user = CurrentUser.getInstance().getUser();
        // A stored but unverified address opens straight into the PIN footer with a prompt to
        // verify.
        if (!user.isEmailVerified && user.email != null) {
            showError(R.string.message_verify_email_address);
            binding.footer.setVisibility(View.VISIBLE);
            binding.pinEntry.requestFocus();
        } else {
            binding.footer.setVisibility(View.GONE);
        }

        emailVerified = user.isEmailVerified;

        email = user.email;
        // The text is set before the watcher is attached, so filling it here does not mark the
        // address unverified or hide the banner.
        binding.emailInput.setText(email);
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    showClearButton();
                } else {
                    hideClearButton();
                }
                getActivity().invalidateOptionsMenu();
                binding.container.setVisibility(View.GONE);
                // Any edit is treated as a new, unverified address.
                emailVerified = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.emailInput.setOnFocusChangeListener(this::onEmailFocusChanged);
        binding.pinEntry.setListener(this::verifyPin);
        // Resend sends a verification email for the typed text.
        binding.resendButton.setOnClickListener(this::resendEmail);

        return binding.getRoot();
    }

    @Override
    public void onDialogButtonPressed(Bundle dialogArgs) {
        // Runs when the verification dialog's button is pressed and brings up the PIN entry.
        binding.footer.setVisibility(View.VISIBLE);
        binding.pinEntry.requestFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            String emailInput = binding.emailInput.getText().toString();
            if (!TextUtils.isEmpty(emailInput)) {
                // Text that does not match the platform email pattern shows an error, and nothing
                // is sent.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
                    showError(R.string.message_enter_valid_email_address);
                    return super.onOptionsItemSelected(item);
                }
                // Hides any earlier status before the update is posted.
                binding.container.setVisibility(View.GONE);
                updateEmail(emailInput);
                return true;
            } else if (!TextUtils.isEmpty(email)) {
                // An empty field with a stored address means delete; this branch then falls
                // through to the superclass result.
                EmailTaskFragment
                        .getOrCreate(getFragmentManager())
                        .deleteEmail(CurrentUser.getInstance().getUser().id,
                                callbackFor("onDeleteEmail"));
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
