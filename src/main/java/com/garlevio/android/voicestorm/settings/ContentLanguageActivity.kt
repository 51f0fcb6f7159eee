/*
 * Hosts the content-language fragment under a fixed tag and routes the back press through it.
 * onCreate adds the fragment only on a fresh start, because after recreation the fragment manager
 * restores it. onBackPressed looks the fragment up by that same tag and runs the default back
 * handling only when allowsBackNavigation returns false.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class ContentLanguageActivity : HelperActivity() {
    override fun onBackPressed() {
        // handle navigation
        val contentLangFragment =
            supportFragmentManager.findFragmentByTag(ContentLanguageFragment.fragmentTag) as ContentLanguageFragment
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
            val fragment: Fragment = ContentLanguageFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, ContentLanguageFragment.fragmentTag).commit()
        }
    }

    override fun getTitleResId(): Int =
        R.string.title_activity_content_language
}
