/*
 * Shows the picked image URIs in a vertical list, lets the user delete them or reopen the image
 * picker, and hands the final list back to the previous screen. The starting list comes from the
 * arguments in onCreate and fills the observable list. onCreateView then binds the adapter to that
 * same list and registers a change callback that refreshes the adapter and the toolbar navigation
 * icon as the list grows or shrinks. Picker results arrive through the "request_images" listener,
 * are checked, and replace the whole list. Leaving by back or by the done item publishes the list
 * under "request_all_images".
 */
package com.garlevio.android.voicestorm.submit

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import app.util.SingleLiveEvent
import app.util.ViewUtils
import app.viewmodel.MediaPickerViewModel
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.garlevio.android.voicestorm.viewpost.ImageGalleryAdapter
import com.intel.sharehub.R

class ViewAllImagesFragment : BaseSubmitFragment(), ImageGalleryAdapter.OnImageDeleteListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: ImageGalleryAdapter? = null
    /**
     * This is the only copy of the images: the adapter is given this same list, and the callback
     * reacts to changes in it. Edits must go through it so that the views and the navigation icon
     * stay in sync.
     */
    private val images = ObservableArrayList<Uri>()

    /**
     * Called from onCreateView after the adapter exists. If the adapter were null, the setUris
     * call would be skipped and the list would show nothing.
     */
    private fun observeImages() {
        adapter?.setUris(images, this)
        images.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<Uri>>() {
            override fun onChanged(sender: ObservableList<Uri>) {
                adapter?.notifyDataSetChanged()
            }

            override fun onItemRangeChanged(sender: ObservableList<Uri>, positionStart: Int, itemCount: Int) {
                adapter?.notifyDataSetChanged()
            }

            override fun onItemRangeInserted(sender: ObservableList<Uri>, positionStart: Int, itemCount: Int) {
                // A full refresh is used here because picker results replace the list with clear
                // plus addAll rather than with single inserts.
                adapter?.notifyDataSetChanged()
                // no more images can be added once the limit of 16 is reached
                helperActivity.updateNavigationState(images.size >= 16)
            }

            // Moves cause no adapter update.
            override fun onItemRangeMoved(sender: ObservableList<Uri>, fromPosition: Int, toPosition: Int, itemCount: Int) = Unit

            override fun onItemRangeRemoved(sender: ObservableList<Uri>, positionStart: Int, itemCount: Int) {
                // A range removal lets the item animator animate deletions. Dropping below the
                // limit, for example from 16 to 15 images, brings back the add icon.
                adapter?.notifyItemRangeRemoved(positionStart, itemCount)
                if (images.size < 16) {
                    helperActivity.setNavigationIconWithTitle(R.drawable.ic_add, R.string.add_image_description)
                }
            }
        })
    }

    private fun openImagePicker() {
        // Reuses a picker already registered under its tag, or creates one that holds the current
        // images and uses this screen's tag as its back tag.
        showFragment(ImagePickerFragment.FRAGMENT_TAG) { ImagePickerFragment.newInstance(fragmentTag, images) }
    }

    /**
     * The receiver reads the list back with getImagesResult, which looks under the "images_result"
     * key.
     */
    private fun saveResult(uris: List<Uri>) {
        val bundle = Bundle()
        saveImagesResult(bundle, uris)
        setFragmentResult("request_all_images", bundle)
    }

    /**
     * Called by the adapter. The removal fires onItemRangeRemoved, which updates both the list and
     * the icon.
     */
    override fun onImageDelete(uri: Uri) {
        images.remove(uri)
    }

    /**
     * Saves the result first, so system back also delivers the current list.
     */
    override fun allowsBackNavigation(): Boolean {
        saveResult(images)
        return super.allowsBackNavigation()
    }

    override fun onStateResumed() {
        super.onStateResumed()

        // While this screen is active, the navigation slot shows a back arrow instead of the add
        // icon.
        helperActivity.setNavigationIconWithTitle(R.drawable.ic_arrow_back, R.string.close_image_description)
    }

    override fun onStateStopped() {
        super.onStateStopped()

        // When stopping, restores the add icon if fewer than 16 images remain. Otherwise it marks
        // the limit as reached.
        if (images.size < 16) {
            helperActivity.setNavigationIconWithTitle(R.drawable.ic_add, R.string.add_image_description)
        } else {
            helperActivity.updateNavigationState(true)
        }
        helperActivity.hideKeyboard(recyclerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uris = safeArguments.getParcelableArrayList<Uri>("images_args")
        // Missing arguments produce an empty list.
        images.addAll(uris ?: kotlin.collections.emptyList())

        enableOptionsMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false)

        recyclerView = view.findViewById(R.id.view_post_image_gallery_recycler)
        recyclerView?.itemAnimator = ViewUtils.createItemAnimator()
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        adapter = ImageGalleryAdapter(context)
        // observeImages runs before the adapter is attached, so the RecyclerView gets an adapter
        // that already holds the URIs.
        observeImages()
        recyclerView?.adapter = adapter

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Here the home button opens the picker instead of going back. Because true is
            // returned for every item, the base class handling never runs.
            android.R.id.home -> {
                openImagePicker()
            }
            R.id.menu_submit_done -> {
                saveResult(images)
                navigateBack()
            }
        }
        return true
    }

    /**
     * Only the done item is shown, and it is enabled.
     */
    override fun getMenuItemInfo(): BaseSubmitFragment.ItemInfo = BaseSubmitFragment.ItemInfo(R.id.menu_submit_done, true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both events are given to checkForInvalidImageFiles. Firing closePostEvent shows the
        // size-limit dialog and firing cancelPostEvent shows the pixel-limit dialog, but only
        // while this view's lifecycle is active.
        val closePostEvent = SingleLiveEvent<Void?>()
        closePostEvent.observe(viewLifecycleOwner) {
            BaseSubmitPostFragment.showSizeLimitDialog(parentFragmentManager)
        }

        val cancelPostEvent = SingleLiveEvent<Void?>()
        cancelPostEvent.observe(viewLifecycleOwner) {
            BaseSubmitPostFragment.showPixelLimitDialog(parentFragmentManager)
        }

        setFragmentResultListener("request_images") { _, bundle ->
            val uris = ImagePickerFragment.getImagesResult(bundle) ?: return@setFragmentResultListener
            val context = this.context ?: return@setFragmentResultListener
            val newUris = MediaPickerViewModel.checkForInvalidImageFiles(closePostEvent, cancelPostEvent, context, uris)

            // Clearing before adding replaces the selection instead of appending to it. The add
            // step triggers the insert callback, which re-checks the limit.
            images.clear()
            images.addAll(newUris)
        }
    }

    override fun getBackFragmentTag(): String? = safeArguments.getString("BACK_FRAGMENT_TAG")

    override fun navigateBack() {
        // Removes this fragment outright before the base class shows the back fragment. A later
        // showFragment with this tag then builds a new instance from fresh arguments.
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        super.navigateBack()
    }

    companion object {
        private val fragmentTag = ViewAllImagesFragment::class.java.name + ".FRAGMENT_TAG"
        fun getFragmentTag(): String = fragmentTag

        /**
         * A null list is stored as an empty list. onCreate and getBackFragmentTag read these keys.
         */
        fun newInstance(backFragmentTag: String?, images: List<Uri>?): ViewAllImagesFragment {
            val args = Bundle().apply {
                putString("BACK_FRAGMENT_TAG", backFragmentTag)
                putParcelableArrayList("images_args", ArrayList(images ?: emptyList()))
            }
            return ViewAllImagesFragment().apply {
                arguments = args
            }
        }

        /**
         * Returns null when the bundle has no "images_result" entry.
         */
        fun getImagesResult(bundle: Bundle): List<Uri>? = bundle.getParcelableArrayList<Uri>("images_result")

        private fun saveImagesResult(bundle: Bundle, images: List<Uri>?) {
            bundle.putParcelableArrayList("images_result", ArrayList(images ?: emptyList()))
        }
    }
}
