/*
 * Hosts the email settings screen: after a session check it adds the email settings fragment once,
 * giving it the launching intent's extras as arguments, and it closes with RESULT_OK when the up
 * button is pressed.
 */
package com.garlevio.android.voicestorm.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class EmailSettingActivity extends HelperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session has expired the restart takes over, so no fragment is added on this
        // pass.
        if (getLifecycleManager().restartIfSessionExpired())
            return;

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate over it.
        if (savedInstanceState == null) {
            Fragment fragment = new EmailSettingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, EmailSettingFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_email_setting;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home/up button pressed
            case android.R.id.home:
                setResult(Activity.RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
