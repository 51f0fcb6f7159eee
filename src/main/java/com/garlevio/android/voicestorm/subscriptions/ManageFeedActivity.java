/*
 * Hosts the subscription-management screen by adding a ManageFeedSubscriptionFragment that
 * receives the launching intent's extras as its arguments.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class ManageFeedActivity extends HelperActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A true result means setup stops here, so no fragment is added.
    if (getLifecycleManager().restartIfSessionExpired()) {
      return;
    }

    // Only on first creation: after recreation the fragment manager restores the existing
    // fragment, and adding another would stack a second copy.
    if (savedInstanceState == null) {
      Bundle extras = getIntent().getExtras();
      Fragment fragment = new ManageFeedSubscriptionFragment();
      fragment.setArguments(extras);
      getSupportFragmentManager().beginTransaction().add(R.id.container,
          fragment, ManageFeedSubscriptionFragment.FRAGMENT_TAG).commit();
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.manage_subscription;
  }

}
