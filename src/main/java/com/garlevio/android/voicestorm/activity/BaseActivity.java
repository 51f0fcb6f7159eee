/*
 * Root activity that, when the background screenshot protection setting is on, marks its window
 * FLAG_SECURE right after creation, blocking screenshots and the recent-apps preview.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.api.requests.AppSettings;

public abstract class BaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (AppSettings.getInstance()
        .isBackgroundScreenshotProtection()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }
}
