package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.intel.sharehub.R

/**
 * Hosts ImageCropFragment, which handles the crop and returns the cropped image URI as this
 * activity's result.
 */
class ImageCropActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description)

        /*
         * Check if there is a saved instance state. If so, then we don't need to setup the UI.
         * It's within the saved instance.
         */
        if (savedInstanceState == null) {
            // After recreation the framework restores the fragment itself, so adding it again
            // would stack a duplicate.
            val fragment = ImageCropFragment()
            // The extras carry the image URI under the key the fragment reads.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, ImageCropFragment.tag).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Finishing here sets no result, so the caller receives RESULT_CANCELED.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_activity_image_crop
    }
}
