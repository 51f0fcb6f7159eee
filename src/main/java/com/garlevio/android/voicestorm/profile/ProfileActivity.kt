/*
 * Hosts the profile view fragment. If the lifecycle manager triggers a restart for an expired
 * session, onCreate returns before any fragment is added. On first creation, a fragment from
 * ProfileViewFactory is added with the intent extras as its arguments, and on recreation the
 * fragment manager restores it. Up goes to the Home destination with a slide animation when
 * isTopActivity holds, and otherwise just finishes.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class ProfileActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check for restart because of session validity.
        val lifecycleManager = lifecycleManager
        // The early return still follows super.onCreate, so the activity is initialised but gets
        // no fragment.
        if (lifecycleManager.restartIfSessionExpired()) {
            return
        }

        // Check if there is a saved instance state. If so, then we don't need to setup the UI. It's within the saved instance.
        if (savedInstanceState == null) {
            val factory = ProfileViewFragment.ProfileViewFactory
            val fragment = factory.create()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, factory.TAG).commit()
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_activity_profile
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        val id = item.itemId
        if (id == android.R.id.home) {
            // When isTopActivity reports true, Up navigates to Home rather than finishing.
            if (isTopActivity(ProfileActivity::class.java)) {
                ActivityNavigator.navigateUp(this, ActivityNavigator.Destination.Home, null)
                // Called right after the navigation so the slide animation applies to that
                // transition.
                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit)
            } else {
                finish()
            }
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }
}
