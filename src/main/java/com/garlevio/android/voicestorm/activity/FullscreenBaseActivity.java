/*
 * Base activity that switches between two system UI states and schedules a delayed switch.
 * hideSystemUi lays content out behind the bars in low-profile mode and, for a positive delay,
 * posts hideUiRunnable to the decor view. That runnable calls showSystemUi, which hides the
 * navigation and status bars in immersive mode and cancels any pending runnable. systemUiHidden
 * records which of the two was called last, and toggleSystemUi uses it to pick the other.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;

@SuppressLint("Registered")
public abstract class FullscreenBaseActivity extends HelperActivity {

  /**
   * Default of 10000 ms; onStart uses a fifth of it.
   */
  private int hideDelayMillis = 10000;
  private Runnable hideUiRunnable = FullscreenBaseActivity.this::restoreSystemUi;
  private boolean systemUiHidden;

  private View getDecorView() {
    Window window = getWindow();
    return window != null ? window.getDecorView() : null;
  }

  @Override
  protected void onStart() {
    super.onStart();
    // With the default delay the runnable fires 2000 ms after start; calling setHideDelay earlier
    // changes that.
    hideSystemUi(hideDelayMillis / 5);
  }

  @Override
  protected void onStop() {
    View decorView = getDecorView();
    if (decorView != null) {
      // Removes the pending runnable so it cannot fire after the activity stops.
      decorView.removeCallbacks(hideUiRunnable);
    }
    super.onStop();
  }

  public void showSystemUi() {
    systemUiHidden = false;
    View decorView = getDecorView();
    if (decorView != null) {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE
          | View.SYSTEM_UI_FLAG_LOW_PROFILE);
      decorView.removeCallbacks(hideUiRunnable);
    }
  }

  public void hideSystemUi(int delayMillis) {
    systemUiHidden = true;
    View decorView = getDecorView();
    if (decorView != null) {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LOW_PROFILE);
      // A zero or negative delay only sets the flags and schedules no follow-up.
      if (delayMillis > 0) {
        decorView.postDelayed(hideUiRunnable, delayMillis);
      }
    }
  }

  public void toggleSystemUi() {
    if (systemUiHidden) {
      showSystemUi();
    } else {
      hideSystemUiWithDelay();
    }
  }

  private void restoreSystemUi() {
    showSystemUi();
  }

  /**
   * Affects later calls only; a runnable already posted keeps its original delay.
   */
  public void setHideDelay(int delayMillis) {
    this.hideDelayMillis = delayMillis;
  }

  public void hideSystemUiWithDelay() {
    hideSystemUi(hideDelayMillis);
  }
}
