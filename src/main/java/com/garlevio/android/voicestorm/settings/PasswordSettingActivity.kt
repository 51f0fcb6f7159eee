/*
 * Hosts PasswordSettingFragment in R.id.container and passes the launching intent's extras to it
 * as arguments; pressing the toolbar home button finishes with RESULT_OK.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class PasswordSettingActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When restartIfSessionExpired returns true, setup stops here and no fragment is added.
        if (lifecycleManager.restartIfSessionExpired()) return

        // Only on first creation; after recreation the fragment manager restores the fragment, so
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            val fragment: Fragment = PasswordSettingFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, PasswordSettingFragment.FRAGMENT_TAG).commit()
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_activity_password_setting
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            // Set before finish so the calling screen receives RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
