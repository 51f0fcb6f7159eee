/*
 * Activity that hosts a FeedFragment in R.id.container, with a white theme color and the community
 * logo shown.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class FeedListActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemeColor(ContextCompat.getColor(this, R.color.white))
        val fragment: Fragment = FeedFragment()
        // The FeedList flag is put on the intent before its extras are read, so the fragment's
        // arguments include it along with the other extras the activity was started with.
        intent.putExtra("com.garlevio.android.voicestorm.FeedList", true)
        fragment.arguments = intent.extras
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        setCommunityLogoVisibility(View.VISIBLE)
    }
}
