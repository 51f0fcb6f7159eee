/*
 * Hosts ApprovedPostFragment in R.id.container, passes it the launching intent's extras as
 * arguments, and closes when the toolbar home button is pressed.
 */
package com.garlevio.android.voicestorm.approved;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

/**
 * Screen to display Approved Posts.
 */
public class ApprovedPostActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stops before adding the fragment when the session has expired and a restart was triggered.
    if (getLifecycleManager().restartIfSessionExpired()) return;
    // On recreation the fragment manager restores the existing fragment, so adding it only on a
    // fresh start avoids a duplicate.
    if (null == savedInstanceState) {
      Bundle extras = getIntent().getExtras();
      Fragment f = ApprovedPostFragment.newInstance();
      f.setArguments(extras);
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.container, f, ApprovedPostFragment.fragmentTag)
          .commit();
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.title_activity_approved_post;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home (up) button finishes this screen rather than navigating up to a parent.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
}
