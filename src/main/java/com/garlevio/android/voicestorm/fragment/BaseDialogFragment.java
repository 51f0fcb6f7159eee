/*
 * Makes every plain dialog built by a subclass follow the background screenshot protection
 * setting. The final onCreateDialog builds the dialog through createBaseDialog and adds
 * FLAG_SECURE to the dialog's window when the setting is on.
 */
package com.garlevio.android.voicestorm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.api.requests.AppSettings;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createBaseDialog(savedInstanceState);
        // When the dialog has no window, it is returned without the flag.
        if (AppSettings.getInstance().isBackgroundScreenshotProtection() && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        return dialog;
    }

    /**
     * Subclasses override this to build a custom dialog; the default uses DialogFragment's own
     * dialog.
     */
    protected Dialog createBaseDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
