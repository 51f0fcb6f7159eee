/*
 * Hosts the category list. onCreate adds a CategoryExploreListFragment to R.id.container only when
 * none exists, so a fragment restored after recreation is reused.
 */
package com.garlevio.android.voicestorm.category

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

/**
 * Hosts the [CategoryExploreListFragment] showing the full category list.
 */
class CategoryDiscoveryActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(supportFragmentManager) {
            val fragment = this.fragments.firstOrNull { it is CategoryExploreListFragment }
            if (fragment == null) {
                this.beginTransaction()
                    .add(
                        R.id.container,
                        CategoryExploreListFragment()
                    )
                    .commit()
            }
        }
    }
}
