/*
 * Shows the rank screen for one leaderboard and provides launch to start it. launch puts the
 * leaderboard id, user id and user name into a bundle under the keys the list fragment also uses.
 * It then navigates to the Leaderboard destination through ActivityNavigator. onCreate may restart
 * an expired session. Otherwise, on first creation, it adds a LeaderBoardRankFragment with the
 * intent extras under its fragmentTag.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import app.ui.BundleBuilder
import com.intel.sharehub.R

class LeaderBoardRankActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When a restart has been started, returning here skips adding the fragment.
        if (lifecycleManager.restartIfSessionExpired())
            return

        if (savedInstanceState == null) {
            val fragment: Fragment = LeaderBoardRankFragment()
            fragment.setArguments(intent.extras)

            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, LeaderBoardRankFragment.fragmentTag)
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

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // This runs after onCreate has finished, so any title set during creation is replaced by
        // null.
        title = null
    }

    companion object Launcher {
        fun launch(context: Context, leaderboardId: Long, userId: Long, userName: String?) {

            // A null userName is stored as a null string value, and the rank fragment receives it
            // that way.
            val bundle = BundleBuilder.create()
                    .putLong("com.garlevio.android.voicestorm.LeaderboardId", leaderboardId)
                    .putLong("com.garlevio.android.voicestorm.UserId", userId)
                    .putString("com.garlevio.android.voicestorm.UserName", userName)
                    .bundle

            ActivityNavigator.navigate(
                    context,
                    ActivityNavigator.Destination.Leaderboard,
                    bundle, null)
        }
    }

    override fun getTitleResId(): Int {
        return R.string.app_name
    }

}
