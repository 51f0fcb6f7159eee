/*
 * Shows the divisions screen in a helper activity, passing the launching intent's extras to a new
 * DivisionsFragment as its arguments on first creation.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.intel.sharehub.R;

/**
 * Hosts the {@link DivisionsFragment}, passing it the intent's extras.
 */
public class DivisionsActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_activity_divisions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when restartIfSessionExpired returns true, so no fragment is added in that
        // case.
        if (getLifecycleManager().restartIfSessionExpired()) return;

        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would duplicate it.
        if (savedInstanceState == null) {
            Fragment divisionsFragment = new DivisionsFragment();
            divisionsFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, divisionsFragment, null)
                    .commit();
        }
    }

}
