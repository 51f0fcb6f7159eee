/*
 * Changes the account password in a background job run from a retained fragment that has no view.
 * When the change succeeds with a result, the returned login token, expiration, refresh token and
 * device id are saved through DsApiHelper, and that save's response becomes the job result. In
 * every other case a new response carries only the error and exception. The callback receives the
 * result only if it is non-null and the fragment has an activity when the job finishes.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiLogin;

import app.api.requests.ApiRequestsKt;
import app.api.requests.ResponseUtils;

import app.dsapi.DsApiHelper;

import app.ui.ApiRequestBase;

public class PasswordTaskFragment extends TaskFragment {
    public static final String FRAGMENT_TAG = PasswordTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Returns the instance registered under FRAGMENT_TAG, or adds a new retained one.
     */
    public static PasswordTaskFragment getOrCreate(FragmentManager fragmentManager) {
        PasswordTaskFragment fragment = (PasswordTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PasswordTaskFragment();
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        return fragment;
    }

    public void changePassword(Context context, final String currentPassword, final String newPassword,
                      final Callback callback) {
        // Only the application context is captured, so the job holds no reference to the calling
        // activity.
        final Context appContext = context.getApplicationContext();
        VoiceStormApp.Companion.getJobManager().addJob(new ApiRequestBase() {
            @Override
            public DsApiResponse fetchResponse() {
                DsApiResponse response = ApiRequestsKt.changePassword(currentPassword, newPassword);
                if (ResponseUtils.isSuccessful(response) && response.result != null) {
                    // The cast relies on a successful change-password call returning a login
                    // payload.
                    DsApiLogin login = (DsApiLogin) response.result;
                    return DsApiHelper.saveUser(appContext, login.token,
                            login.expiration, login.refreshToken,
                            login.deviceId, null);
                }
                // Rebuilding the response drops any result body, so callers see only the error and
                // exception.
                return new DsApiResponse<>(response.error, response.exception);
            }

            @Override
            protected void onFailure() {
                // The activity is checked when the job completes; if there is none, the response
                // is dropped.
                if (callback != null && getActivity() != null)
                    runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }

            @Override
            protected void onSuccess() {
                if (callback != null && getActivity() != null)
                    runOrQueue(() -> callback.dispatch(getActivity(), getResponse()));
            }
        });
    }
}
