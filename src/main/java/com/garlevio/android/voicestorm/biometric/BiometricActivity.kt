/*
 * Hosts the biometric unlock screen. Unless the session check reports a restart, it starts with a
 * cancelled result, pauses the feed load timer and adds the fragment that runs the prompt. The
 * result stays RESULT_CANCELED unless the fragment sets RESULT_OK. The home button instead clears
 * the session, opens the accounts screen and returns RESULT_FIRST_USER.
 */
package com.garlevio.android.voicestorm.biometric

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.RequiresApi
import app.analytics.AppTimingTracker
import app.dsapi.AccountPersister
import app.dsapi.DsApiHelper
import com.garlevio.android.voicestorm.activity.AccentlessActivity
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.intel.sharehub.R
import config.AppConfig

@RequiresApi(api = Build.VERSION_CODES.Q)
class BiometricActivity : AccentlessActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When restartIfSessionExpired returns true, nothing below runs, so no fragment is added
        // and the timer is not paused.
        if (!lifecycleManager.restartIfSessionExpired()) {
            updateNavigationState(true)
            // Default result, which the fragment replaces only after it confirms a working cipher.
            setResult(RESULT_CANCELED)

            // Pause the feed load timer
            AppTimingTracker.getInstance().pauseFeedLoadTimer()

            // Navigation stays enabled unless there is no share host yet but saved accounts exist
            val isInitialized = AppConfig.getShareHost() != null
            val hasPreviousAccounts = AccountPersister.getAccountCount(getAppContext()) > 0
            updateNavigationState(isInitialized || !hasPreviousAccounts)

            // Add the fragment to the container
            if (savedInstanceState == null) {
                val biometricFragment = BiometricFragment()
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, biometricFragment, BiometricFragment.FRAGMENT_TAG)
                    .commit()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Resume the feed load timer if finishing
        if (isFinishing) {
            AppTimingTracker.getInstance().resumeFeedLoadTimer()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                DsApiHelper.clearSession(this)
                ActivityNavigator.launch(this, ActivityNavigator.Destination.Accounts)
                setResult(RESULT_FIRST_USER)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
