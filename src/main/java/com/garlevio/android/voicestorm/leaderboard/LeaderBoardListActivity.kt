/*
 * Hosts the leaderboard list screen. On first creation it adds a LeaderBoardListFragment to
 * R.id.container and gives it the intent extras as arguments, so a user id or auto-open flag
 * passed to the activity reaches the fragment. The toolbar home item closes the activity.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class LeaderBoardListActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment: Fragment = LeaderBoardListFragment.newInstance()
            fragment.setArguments(intent.extras)

            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commit()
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

    override fun getTitleResId(): Int {
        return R.string.title_activity_all_leaderboards
    }

}
