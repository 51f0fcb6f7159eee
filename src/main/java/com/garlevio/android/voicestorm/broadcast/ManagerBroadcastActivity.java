/*
 * Hosts ManagerBroadcastFragment in R.id.container and passes the launch intent's extras to it as
 * arguments. It stops early when the lifecycle manager restarts for an expired session. It adds
 * the fragment only on first creation, since the fragment manager restores it after recreation.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class ManagerBroadcastActivity extends HelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }

        if (savedInstanceState == null) {
            ManagerBroadcastFragment fragment = new ManagerBroadcastFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment,
                    ManagerBroadcastFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_manager_broadcast;
    }
}
