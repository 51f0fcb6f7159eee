/*
 * Hosts the award detail fragment and gives other screens a way to open it through
 * ActivityNavigator. launch puts a user id and an award index into a bundle. onCreate passes the
 * activity's intent extras on as the fragment's arguments, and the fragment reads the same two
 * keys from them.
 */
package com.garlevio.android.voicestorm.award

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R
import app.ui.BundleBuilder

class MemberAwardDetailActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing fragment, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.container, MemberAwardDetailFragment.newInstance()
                        .apply { arguments = intent.extras }, MemberAwardDetailFragment.tag
                )
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home/up button closes the activity. Every other item goes to the parent's
        // handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * These key strings must match the ones MemberAwardDetailFragment.onCreate reads. The
         * index picks one award of this user through AwardViewModel.getUserAward.
         */
        fun launch(context: Context, userId: Long, index: Int) {
            ActivityNavigator.navigate(
                context,
                ActivityNavigator.Destination.MemberAward,
                BundleBuilder.create()
                    .putInt("com.garlevio.android.voicestorm.MemberAwardIndex", index)
                    .putLong("com.garlevio.android.voicestorm.UserId", userId)
                    .bundle, null
            )
        }
    }
}
