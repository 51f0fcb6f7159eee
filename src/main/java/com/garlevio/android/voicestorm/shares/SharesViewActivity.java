/*
 * Hosts either the shared-posts list or the scheduled-posts list, chosen by a ShareListType name
 * passed as an intent extra, and sets a matching screen title.
 */
package com.garlevio.android.voicestorm.shares;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

import app.social.sharing.ShareListType;

/**
 * Helper activity for viewing shares.
 */
public class SharesViewActivity extends HelperActivity {

    private ShareListType shareScheduleType;

    @Override
    protected int getTitleResId() {
        // Returns 0 while the type is unset, which is the case when the intent carries no extras.
        if (shareScheduleType == ShareListType.SHARED) {
            return R.string.title_activity_shares;
        } else if (shareScheduleType == ShareListType.SCHEDULED) {
            return R.string.title_activity_shares_scheduled;
        } else {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {

            // The extra must hold the exact name of a ShareListType constant. valueOf rejects any
            // other string and throws on a missing key.
            shareScheduleType = ShareListType.valueOf(getIntent().getExtras()
                    .getString("com.garlevio.android.voicestorm.ShareScheduleType"));
            setTitle(getTitleResId());
        }

        // When the activity is recreated, the fragment manager restores the earlier fragment, so
        // adding only on a fresh start avoids a duplicate. With no type set, nothing is added.
        if (savedInstanceState == null) {

            FragmentManager manager = getSupportFragmentManager();

            if (shareScheduleType == ShareListType.SHARED) {

                manager.beginTransaction()
                        .add(R.id.container, SharedPostFragment.newInstance(), SharedPostFragment.TAG)
                        .commit();
            }

            if (shareScheduleType == ShareListType.SCHEDULED) {

                manager.beginTransaction()
                        .add(R.id.container, ScheduledPostFragment.newInstance(), ScheduledPostFragment.TAG)
                        .commit();
            }

        }

    }
}
