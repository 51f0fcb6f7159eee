/*
 * Chains a second snackbar after the first: when the watched snackbar is dismissed, for any event,
 * a long snackbar showing the points earned appears on the fragment's view.
 */
package com.garlevio.android.voicestorm.shares;

import com.google.android.material.snackbar.Snackbar;
import com.intel.sharehub.R;

/**
 * When the snackbar is dismissed, display another snackbar with a message
 * about points earned.
 */
  class PointsSnackbarCallback extends Snackbar.Callback {

    final ScheduledPostFragment fragment;
    final int points;

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        super.onDismissed(transientBottomBar, event);
        // This is skipped once the fragment is detached, because getString and getView need an
        // attached fragment.
        if (fragment.isAdded()) {
            String message = fragment.getString(R.string.scheduled_post_points_earned_format,
                    points);
            Snackbar.make(fragment.getView(), message, Snackbar.LENGTH_LONG).show();
        }

    }

    PointsSnackbarCallback(ScheduledPostFragment fragment, int points) {
        this.fragment = fragment;
        this.points = points;
    }

}
