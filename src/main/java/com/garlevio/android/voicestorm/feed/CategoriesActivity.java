/*
 * Shows a category-picking screen. On first creation it adds a CategoriesFragment into the
 * container and hands it the launching intent's extras as arguments. Tapping the toolbar's home
 * icon, drawn as a cross, closes the screen; the result for the caller is set by the fragment, not
 * here.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.intel.sharehub.R;

public class CategoriesActivity extends HelperActivity {
  @Override
  protected int getTitleResId() {
    return 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description);

    // Only a fresh start adds the fragment, because after recreation the fragment manager restores
    // the existing one and adding again would place a second copy.
    if (null == savedInstanceState) {
      Fragment fragment = new CategoriesFragment();
      fragment.setArguments(getIntent().getExtras());

      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, fragment, ProfileEditFragment.Companion.getFragmentTag())
          .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Finishing here without setting a result leaves the caller with the default canceled result.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
