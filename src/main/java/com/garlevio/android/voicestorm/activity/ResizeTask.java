/*
 * Resizes one image off the main thread for UploadTaskFragment. A progress dialog is shown first,
 * then BitmapUtils.processImageForUpload runs in the background with the runnable's URI and size.
 * Back on the main thread the dialog is dismissed, and the result goes one of two ways. A null URI
 * shows an error dialog. Any other URI is dispatched to the fragment's pending callback, after
 * which the fragment's resize state is cleared.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.intel.sharehub.R;

import app.util.BitmapUtils;

class ResizeTask extends AsyncTask<Void, Void, Uri> {
    final ResizeRunnable runnable;
    final Context context;

    ResizeTask(final ResizeRunnable runnable, final Context context) {
        this.runnable = runnable;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        GenericDialogFragment.showProgressDialog(runnable.fragment.getActivity(),
                runnable.fragment.getString(R.string.image_resizing),
                true);
    }

    /**
     * The varargs parameter is ignored; a null return from here is what onPostExecute treats as a
     * failed resize.
     */
    protected Uri resizeInBackground(final Void... ignored) {
        return BitmapUtils.processImageForUpload(context, runnable.uri,
                runnable.size,
                5000);
    }

    @Override
    protected Uri doInBackground(final Void... ignored) {
        return resizeInBackground();
    }

    @Override
    protected void onPostExecute(final Uri resizedUri) {
        super.onPostExecute(resizedUri);
        // The fragment may no longer be attached to an activity.
        if (runnable.fragment.getActivity() == null) {
            return;
        }
        // The task keeps no reference to the dialog it showed, so it finds it again by the shared
        // tag; after recreation it may already be gone, hence the null check.
        final GenericDialogFragment progressDialog =
                (GenericDialogFragment)
                        runnable.fragment.getActivity().getSupportFragmentManager()
                                .findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (null == resizedUri) {
            GenericDialogFragment.showDialog(
                    runnable.fragment.getActivity(),
                    runnable.fragment.getString(R.string.error_image_resizing),
                    true);
        } else {
            // The resized URI reaches the callback along with the current activity, so it can
            // resolve its target against that activity.
            UploadTaskFragment.getCallback(runnable.fragment).dispatch(runnable.fragment.getActivity(), resizedUri);
            // Clearing the URI, callback and size ends the request, so later saves and restores of
            // the fragment's state carry nothing stale.
            UploadTaskFragment.setImageUri(runnable.fragment, null);
            UploadTaskFragment.setCallback(runnable.fragment, null);
            UploadTaskFragment.setMaxSize(runnable.fragment, 0);
        }
    }
}
