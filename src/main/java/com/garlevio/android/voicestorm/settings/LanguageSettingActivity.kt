/*
 * Hosts the language-setting fragment, passes the launching intent's extras to it as arguments,
 * and returns RESULT_OK when the toolbar up button is used.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class LanguageSettingActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns true, onCreate stops without adding the fragment.
        if (lifecycleManager.restartIfSessionExpired()) {
            return
        }

        if (savedInstanceState == null) {
            val fragment = LanguageSettingFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, LanguageSettingFragment.fragmentTag).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes with RESULT_OK and no data instead of the default handling; other items go
        // to the superclass.
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getTitleResId(): Int =
        R.string.title_activity_language_setting
}
