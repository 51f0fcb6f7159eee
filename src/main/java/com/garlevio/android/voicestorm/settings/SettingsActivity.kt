package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import com.intel.sharehub.R

/**
 * Hosts [SettingsFragment]; opened from the drawer's settings item (Destination.Settings).
 */
@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleManager.restartIfSessionExpired()) {
            return
        }

        // On recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            val fragment: Fragment = SettingsFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, SettingsFragment.fragmentTag).commit()
        }
    }

    override fun getTitleResId(): Int =
        R.string.profile_community_drawer_item_settings
}
