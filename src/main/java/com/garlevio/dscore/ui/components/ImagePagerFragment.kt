/*
 * Hosts ImagePager as a frameless, translucent, full-screen dialog. It reads the images and
 * starting index that ImagePager.show puts in its arguments, and restores the visible page from
 * saved state when recreated. onSaveInstanceState writes that page back, and onStart stretches the
 * window and clears its background.
 */
package com.garlevio.dscore.ui.components

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class ImagePagerFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val images = (arguments?.get("BUNDLE_IMAGES") as List<ImagePagerModel>?)
        // With no images, no view is created and the dialog has no content.
        if (images == null || images.isEmpty()) {
            Log.e("ImagePagerFragment", "Image list is empty. ImagePager will show nothing")
            return null
        }

        var initialItem = 0
        arguments?.apply {
            initialItem = getInt("BUNDLE_INITIAL_ITEM")
        }

        // An out-of-range index is only logged; the value is still passed to the pager.
        if (initialItem !in 0 until images.size) {
            Log.e("ImagePagerFragment", "Initial item ($initialItem) is not within range of image list (size ${images.size}")
        }

        return ImagePager(requireContext()).apply {
            adapter = ImageAdapter(images)
            // A saved page, present only after recreation, takes precedence over the argument.
            currentItem = savedInstanceState?.getInt("STATE_CURRENT_ITEM", initialItem)
                    ?: initialItem

            closeButton.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        (view as? ImagePager)?.apply {
            outState.putInt("STATE_CURRENT_ITEM", currentItem)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {

        private val fragmentTag = ImagePagerFragment::class.simpleName + ".FRAGMENT_TAG"

        fun getFragmentTag(): String {
            return fragmentTag
        }
    }
}
