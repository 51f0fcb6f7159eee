/*
 * Hosts the survey welcome fragment under its class-name tag, passing on the intent's extras, and
 * finishes on the home action.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

/**
 * Host activity for [SurveyWelcomeFragment]
 */
class SurveyWelcomeActivity : HelperActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Returns before the fragment is added when an expired session triggers a restart.
    if (lifecycleManager.restartIfSessionExpired()) {
      return
    }
    // Only on first creation; a recreated activity gets the fragment back from the fragment
    // manager.
    if (savedInstanceState == null) {
      val fragment: Fragment = SurveyWelcomeFragment()
      fragment.arguments = this.intent.extras
      supportFragmentManager
        .beginTransaction()
        .add(R.id.container, fragment, SurveyWelcomeFragment.getTag())
        .commit()
    }
  }

  override fun getTitleResId(): Int = R.string.title_activity_survey_welcome

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        this.finish()
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }
}
