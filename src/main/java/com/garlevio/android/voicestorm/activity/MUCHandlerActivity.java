/*
 * Sends API errors to the member usage compliance screen or to HelperActivity's usual handling.
 * The first compliance error in the list opens the screen and holds the retry callback until that
 * screen returns. On its result, RESULT_OK runs the held retry once, and any other result code
 * finishes this activity.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.DsApiError;

import util.ErrorMessages;

/**
 * A HelperActivity that meets a member usage compliance error by opening the compliance screen
 * (MUCActivity); when the member agrees, the retry callback runs again, else the activity ends.
 */
public abstract class MUCHandlerActivity extends HelperActivity {

    private static final int REQUEST_MEMBER_USAGE_COMPLIANCE = 109;

    private Callback afterCompliance;

    @Override
    public boolean handleApiErrors(boolean showDialog, @Nullable String message, @Nullable Callback retry, DsApiError... errors) {
        // A null error array, or null entries in it, are skipped. Only the first compliance error
        // opens the screen; the rest of the array goes unread.
        if (errors != null) {
            for (DsApiError error : errors) {
                if (error != null && ErrorMessages.isMucError(error)) {
                    afterCompliance = retry;
                    Intent intent = ActivityNavigator.createIntent(this, ActivityNavigator.Destination.MemberUsageCompliance, null, null);
                    if (error.data != null) {
                        // The error's data goes to the compliance screen as text.
                        intent.putExtra("com.garlevio.android.voicestorm.Data", error.data.toString());
                    }
                    startActivityForResult(intent, REQUEST_MEMBER_USAGE_COMPLIANCE);
                    return true;
                }
            }
        }
        return super.handleApiErrors(showDialog, message, retry, errors);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEMBER_USAGE_COMPLIANCE) {
            // The field is cleared before the callback runs, so a retry that meets a compliance
            // error again can store its own callback. RESULT_OK with no stored callback does
            // nothing.
            Callback callback = afterCompliance;
            afterCompliance = null;
            if (resultCode == RESULT_OK && callback != null) {
                callback.dispatch(this);
            } else if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }
}
