/*
 * Shows one category's feed full screen. onCreate hides the system bars, inflates the layout,
 * writes two boolean extras into the activity's own intent, then adds a FeedFragment. The extras
 * are written on every onCreate, and always before the fragment transaction. The fragment is added
 * only when the fragment manager holds none yet.
 */
package com.garlevio.android.voicestorm.category

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.feed.FeedFragment
import com.intel.sharehub.R

class CategoryDetailActivity : HelperActivity() {

    /**
     * Lets content draw behind the system bars and hides them; a swipe brings them back only for a
     * moment.
     */
    private fun hideSystemBars() {
        // Configure the behavior of the hidden system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSystemBars()
        setContentView(R.layout.activity_category_detail)
        // Changes the launching intent in place, so these flags stay on it for as long as the
        // activity exists.
        intent?.apply {
            putExtra(
                "com.garlevio.android.voicestorm.ShowCategoryCard",
                true
            )
            putExtra("com.garlevio.android.voicestorm.PreventRefresh", true)
        }
        with(supportFragmentManager) {
            val feed = fragments.firstOrNull { it is FeedFragment }
            // After recreation the fragment manager restores the earlier FeedFragment, so this
            // check prevents a second copy.
            if (feed == null) {
                // The feed goes into the window's root content frame, not into a view from the
                // inflated layout.
                beginTransaction()
                    .add(android.R.id.content, FeedFragment().apply {
                        userVisibleHint = true
                    })
                    .commit()
            }
        }
    }
}
