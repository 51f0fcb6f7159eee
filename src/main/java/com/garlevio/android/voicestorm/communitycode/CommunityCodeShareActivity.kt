/*
 * Shows the community code screen by hosting a single CommunityCodeShareFragment in this
 * activity's container.
 */
package com.garlevio.android.voicestorm.communitycode

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

class CommunityCodeShareActivity : HelperActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // An existing fragment is reused because the fragment manager restores it after recreation,
    // and adding another one would stack a duplicate.
    supportFragmentManager.fragments.find { it is CommunityCodeShareFragment }
      ?: CommunityCodeShareFragment()
        .also {
          supportFragmentManager
            .beginTransaction()
            .add(
              R.id.container,
              it
            )
            .commit()
        }
  }
}
