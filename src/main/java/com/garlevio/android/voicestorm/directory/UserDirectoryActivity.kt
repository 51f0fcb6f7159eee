/*
 * Hosts the user directory screen. On first creation it adds a UserDirectoryFragment under a fixed
 * tag, and after recreation it finds that same fragment again by tag. It closes on the home button
 * and passes initial-letter taps on to the fragment.
 */
package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class UserDirectoryActivity : HelperActivity() {
    override fun getTitleResId(): Int {
        return R.string.title_activity_user_directory
    }

    private lateinit var fragment: UserDirectoryFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns early when the session has to restart, so no fragment is added or looked up and
        // the fragment field stays unset.
        if (lifecycleManager.restartIfSessionExpired()) {
            return
        }
        if (savedInstanceState == null) {
            val fragment = UserDirectoryFragment()
            this.fragment = fragment
            fragment.arguments = intent.extras
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment, UserDirectoryFragment.FRAGMENT_TAG)
                .commit()
        } else {
            // The fragment manager restores the fragment after recreation
            (supportFragmentManager.findFragmentByTag(UserDirectoryFragment.FRAGMENT_TAG) as? UserDirectoryFragment)?.let {
                fragment = it
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Relies on the fragment field having been set in onCreate, either when the fragment was added
     * or when it was found by tag.
     */
    fun quickScroll(view: View) {
        fragment.filterByInitial(view)
    }
}
