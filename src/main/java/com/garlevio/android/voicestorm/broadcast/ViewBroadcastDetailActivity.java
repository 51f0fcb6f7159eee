/*
 * Hosts ViewBroadcastDetailFragment in R.id.container, passing it the intent's extras, and lets
 * that fragment block the back button through setBackEnabled. The home button finishes the
 * activity.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class ViewBroadcastDetailActivity extends HelperActivity {
    boolean backEnabled = true;

    /**
     * While disabled, back presses are ignored; the inverse flag is passed to
     * updateNavigationState.
     */
    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
        updateNavigationState(!backEnabled);
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleManager().restartIfSessionExpired()) return;
        // The tag check stops a recreated activity, whose fragment manager already restored the
        // fragment, from adding a second copy.
        if (getSupportFragmentManager().findFragmentByTag(ViewBroadcastDetailFragment.FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ViewBroadcastDetailFragment.newInstance(getIntent().getExtras()), ViewBroadcastDetailFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }
}
