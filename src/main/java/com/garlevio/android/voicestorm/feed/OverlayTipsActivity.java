/*
 * Shows the overlay tips over a transparent theme. It builds a bare container view with the shared
 * container id, adds OverlayTipsFragment into it once, and ignores the back key, so only the
 * fragment's button closes the screen.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.intel.sharehub.R;

public class OverlayTipsActivity extends HelperActivity {
  @Override
  public int getThemeResId() {
    return R.style.TransparentTheme;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FrameLayout container = new FrameLayout(asContext());
    container.setId(R.id.container);

    setContentView(container);

    // Checking by tag keeps a recreated activity from adding a second fragment over the one the
    // manager restores.
    if (getSupportFragmentManager().findFragmentByTag(OverlayTipsFragment.FRAGMENT_TAG) == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.container, new OverlayTipsFragment(), OverlayTipsFragment.FRAGMENT_TAG)
          .commit();
    }
  }

  @Override
  public void onBackPressed() {
    // Users must press the "got it" button.
  }
}
