/*
 * Hosts the profile editor in one fragment that receives the launching intent's extras as its
 * arguments, with a cross navigation icon. Home selections are left unhandled, and back presses
 * are first offered to visible HelperFragments.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.intel.sharehub.R

class ProfileEditActivity : HelperActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            // Returning false reports the home item as unhandled here instead of passing it to the
            // superclass.
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description)
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding again would duplicate it.
        if (savedInstanceState == null) {
            val profileFragment = ProfileEditFragment()
            profileFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.container, profileFragment, ProfileEditFragment.fragmentTag)
                .commit()
        }
    }

    override fun getTitleResId(): Int {
        return 0
    }

    override fun onBackPressed() {
        // A visible helper fragment may consume the back press itself
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment is HelperFragment && fragment.isVisible) {
                // A true result returns before super.onBackPressed, so the activity stays open.
                if (fragment.allowsBackNavigation()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }
}
