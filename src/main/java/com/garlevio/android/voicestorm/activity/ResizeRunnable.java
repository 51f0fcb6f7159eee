/*
 * Holds the fragment, image URI and target size for one resize. When run, it starts a ResizeTask
 * with the application context taken from the fragment's current context.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.net.Uri;

class ResizeRunnable implements Runnable {
    final UploadTaskFragment fragment;
    final Uri uri;
    final int size;

    ResizeRunnable(final UploadTaskFragment fragment, final Uri uri, final int size) {
        this.fragment = fragment;
        this.uri = uri;
        this.size = size;
    }

    @Override
    public void run() {
        final Context context = fragment.getContext().getApplicationContext();

        new ResizeTask(this, context).execute();
    }
}
