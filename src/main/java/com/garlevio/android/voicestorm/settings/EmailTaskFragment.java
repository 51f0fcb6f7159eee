/*
 * Queues email API jobs for deleting an address, sending a verification email and verifying a PIN.
 * Each method adds a request to the app's job manager. Its fetchResponse makes the call and logs
 * the response. Both onSuccess and onFailure pass that same response to the caller's callback
 * through runOrQueue, so the callback has to check for itself whether the call succeeded. The
 * fragment has no view and is shared by tag through getOrCreate.
 */
package com.garlevio.android.voicestorm.settings;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;

import app.api.requests.ApiRequestsKt;

import app.ui.ApiRequestBase;

/**
 * Runs the email API calls.
 */
public class EmailTaskFragment extends TaskFragment {
    private static final String TAG = EmailTaskFragment.class.getSimpleName() + ".FRAGMENT_TAG";

    /**
     * Returns the instance found by tag, or adds a new retained one, so the same object is kept
     * across configuration changes.
     */
    public static EmailTaskFragment getOrCreate(FragmentManager fragmentManager) {
        EmailTaskFragment fragment = (EmailTaskFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new EmailTaskFragment();
            fragment.setRetainInstance(true);
            // commitAllowingStateLoss lets the fragment be added even after the host has saved its
            // state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public void deleteEmail(final long userId, final Callback callback) {
        VoiceStormApp.Companion.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                DsApiResponse delete = ApiRequestsKt.deleteEmail(userId);
                DsApiUtilities.logResponse("EmailTaskFragment", "deleteEmail", delete);
                return delete;
            }

            @Override
            protected void onFailure() {
                // getActivity is read inside the lambda, so the activity used is the one current
                // when the queued dispatch runs, not when the job was added.
                runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }
        });
    }

    public void sendVerifyEmail(final long userId, final String email, final Callback callback) {
        VoiceStormApp.Companion.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                // The address is sent as given; the settings screen passes the field's current
                // text.
                DsApiResponse sendVerificationEmail = ApiRequestsKt.sendVerifyEmail(userId, email);
                DsApiUtilities.logResponse("EmailTaskFragment", "sendVerifyEmail", sendVerificationEmail);
                return sendVerificationEmail;
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }
        });
    }

    public void verifyEmail(final long userId, final String pin, final Callback callback) {
        VoiceStormApp.Companion.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                DsApiResponse verification = ApiRequestsKt.verifyAccount(userId, pin, false);
                DsApiUtilities.logResponse("EmailTaskFragment", "verifyEmail", verification);
                return verification;
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }
        });
    }
}
