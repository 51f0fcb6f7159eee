package com.garlevio.android.voicestorm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.intel.sharehub.R;

import app.util.Utilities;

/**
 * Activity using a dark theme without an accent color.
 *
 * It sets the status bar color to the parameter, or to black if the parameter is null or a light
 * color.
 */
public abstract class AccentlessActivity extends HelperActivity {

  /**
   * Null and light colours both become black, so a light colour never reaches the status bar.
   */
  @Override
  public void setStatusBarColor(@Nullable Integer color) {
    if (color == null || Utilities.isLightColor(color)) {
      ActivityNavigator.setStatusBarColor(this, Color.BLACK);
    } else {
      ActivityNavigator.setStatusBarColor(this, color);
    }
  }

  /**
   * The parameter is ignored; the theme colour is always white.
   */
  @Override
  public void setThemeColor(@Nullable Integer color) {
    themeController.setColor(Color.WHITE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This needs the binding, so it must stay after super.onCreate.
    getBinding().statusBarView.setVisibility(View.GONE);
  }

  @Override
  protected int getTitleResId() {
    return 0;
  }

  @Override
  public int getThemeResId() {
    return R.style.AppTheme_Dark;
  }
}
