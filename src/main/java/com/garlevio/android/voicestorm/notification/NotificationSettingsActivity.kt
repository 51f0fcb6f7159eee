/*
 * Hosts the notification settings screen and supplies its title, returning early when the session
 * check restarts the activity.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class NotificationSettingsActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (lifecycleManager.restartIfSessionExpired()) return

        // Skipped after recreation because the fragment manager restores the saved fragment, and
        // adding another would duplicate it.
        if (savedInstanceState == null) {
            val fragment = NotificationSettingsFragment()
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, NotificationSettingsFragment.fragmentTag).commit()
        }
    }

    override fun getTitleResId(): Int = R.string.fragment_title_notification_settings
}
