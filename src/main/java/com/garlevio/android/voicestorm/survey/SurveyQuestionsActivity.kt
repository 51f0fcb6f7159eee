/*
 * Hosts the survey questions fragment, handing it the launching intent's extras, and closes when
 * the cross navigation icon is tapped.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

/**
 * Host activity for [SurveyQuestionsFragment]
 */
class SurveyQuestionsActivity : HelperActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Stops here, without adding the fragment, when the session has expired and a restart was
    // started.
    if (lifecycleManager.restartIfSessionExpired()) {
      return
    }
    // After recreation the fragment manager restores the fragment, so adding it again would stack
    // a duplicate.
    if (savedInstanceState == null) {
      val fragment = SurveyQuestionsFragment()
      fragment.arguments = this.intent.extras
      supportFragmentManager
        .beginTransaction()
        .add(R.id.container, fragment, SurveyQuestionsFragment.fragmentTag)
        .commit()
    }
    setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description)
    refreshToolbarTint()
  }

  override fun getTitleResId(): Int = R.string.title_activity_survey_question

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
