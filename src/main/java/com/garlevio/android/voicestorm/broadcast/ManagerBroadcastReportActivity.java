/*
 * Hosts ManagerBroadcastReportFragment with the launch intent's extras as arguments. It skips
 * setup when the session has expired and adds the fragment only on first creation. The home button
 * finishes the activity directly, and other items go to HelperActivity. getTitleResId returns 0
 * rather than a string resource id.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class ManagerBroadcastReportActivity extends HelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleManager().restartIfSessionExpired()) {
            return;
        }

        if (savedInstanceState == null) {
            ManagerBroadcastReportFragment fragment = new ManagerBroadcastReportFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment,
                    ManagerBroadcastReportFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }
}
