/*
 * Hosts the display-language fragment under DisplayLanguageFragment.TAG, adding it only on a fresh
 * start because the fragment manager restores it after recreation. onBackPressed looks it up by
 * that tag and runs the default back handling only when allowsBackNavigation returns false.
 * onCreate returns early when restartIfSessionExpired reports true.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class DisplayLanguageActivity : HelperActivity() {
    override fun onBackPressed() {
        // handle navigation
        val contentLangFragment =
            supportFragmentManager.findFragmentByTag(DisplayLanguageFragment.TAG) as DisplayLanguageFragment
        if (!contentLangFragment.allowsBackNavigation()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleManager.restartIfSessionExpired()) {
            return
        }

        if (savedInstanceState == null) {
            val fragment: Fragment = DisplayLanguageFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, DisplayLanguageFragment.TAG).commit()
        }
    }

    override fun getTitleResId(): Int =
        R.string.title_activity_display_language
}
