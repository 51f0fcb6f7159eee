/*
 * Shows no picking UI of its own: creating its view opens the system photo picker for images only,
 * capped at 16. Below Android 13 it first asks for storage read permission. Whatever comes back is
 * packed into a fragment result under REQUEST_IMAGES, then the fragment removes itself and returns
 * to the back tag passed to newInstance. The done item sends an empty result, while the home
 * button leaves with none. Callers read the result with getImagesResult.
 */
package com.garlevio.android.voicestorm.submit

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.intel.sharehub.R

class ImagePickerFragment : BaseSubmitFragment() {

    private var backFragmentTag: String? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * fragment is started.
     */
    private lateinit var pickMultipleVisualMedia: ActivityResultLauncher<PickVisualMediaRequest>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when newInstance was given no tag; getBackFragmentTag then returns null.
        backFragmentTag = safeArguments.getString(KEY_BACK_FRAGMENT_TAG)

        enableOptionsMenu()

        // A cancelled pick arrives as an empty list, which is still sent as a result before
        // leaving.
        pickMultipleVisualMedia = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(16)) { uris ->
            setImagesResult(uris)
            navigateBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_image_picker, container, false)
        // Runs each time the view is created, not only once per fragment.
        launchImagePicker()
        return view
    }

    override fun onStateStopped() {
        super.onStateStopped()

        hostActivity.hideKeyboard(recyclerView)
        // Sets the host's navigation icon to the back arrow with the close-image-description title
        // once this screen stops.
        hostActivity.setNavigationIconWithTitle(R.drawable.ic_arrow_back, R.string.close_image_description)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // Leaves without setting any fragment result.
                navigateBack()
                return true
            }
            R.id.menu_submit_done -> {
                // Null is turned into an empty list, so listeners receive an empty image list.
                setImagesResult(null)
                navigateBack()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun navigateBack() {
        requireActivity().supportFragmentManager.beginTransaction()
            .remove(this).commit()
        super.navigateBack()
    }

    override fun getMenuItemInfo(): BaseSubmitFragment.ItemInfo {
        return BaseSubmitFragment.ItemInfo(R.id.menu_submit_done, true)
    }

    // Below Android 13 the storage permission has to be granted before the picker opens
    private fun launchImagePicker() {
        // Returns early when the fragment is not attached, since the permission check needs an
        // activity.
        if(activity == null) return

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Only this path checks isAdded before launching.
                if (isAdded) {
                    pickMultipleVisualMedia.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                }
            } else {
                // The grant callback calls this method again, which then takes the granted branch.
                requestPermissionLauncher.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else {
            pickMultipleVisualMedia.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }

    // The picker is tried again once the permission is granted; a denial leaves without a result
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) launchImagePicker() else navigateBack()
    }

    private fun setImagesResult(imageUris: List<Uri>?) {
        val bundle = Bundle()
        putImagesResult(bundle, imageUris)
        // Listeners registered for REQUEST_IMAGES get this bundle; getImagesResult unpacks it.
        setFragmentResult(REQUEST_IMAGES, bundle)
    }

    companion object Factory {
        /**
         * Keys stay private; newInstance and getImagesResult are the public routes in and out.
         */
        private const val KEY_BACK_FRAGMENT_TAG: String = "BACK_FRAGMENT_TAG"
        private const val KEY_IMAGE_URIS: String = "images_args"
        private const val KEY_IMAGES_RESULT: String = "images_result"

        const val REQUEST_IMAGES: String = "request_images"

        @JvmField
        val FRAGMENT_TAG = ImagePickerFragment::class.java.getName() + ".FRAGMENT_TAG"

        fun getImagesResult(bundle: Bundle): List<Uri>? {
            // Null when the bundle has no list under the result key.
            return bundle.getParcelableArrayList(KEY_IMAGES_RESULT)
        }

        fun newInstance(backFragmentTag: String?, imageUris: List<Uri>?): ImagePickerFragment {
            val args = Bundle()
            args.putString(KEY_BACK_FRAGMENT_TAG, backFragmentTag)

            // A null list is stored as an empty ArrayList, because putParcelableArrayList takes an
            // ArrayList.
            args.putParcelableArrayList(KEY_IMAGE_URIS, ArrayList<Uri>((imageUris ?: emptyList())))

            val fragment = ImagePickerFragment()
            fragment.arguments = args
            return fragment
        }

        private fun putImagesResult(
            bundle: Bundle,
            imageUris: List<Uri>?
        ) {
            bundle.putParcelableArrayList(KEY_IMAGES_RESULT, ArrayList<Uri>((imageUris ?: emptyList())))
        }
    }

    override fun getBackFragmentTag() = backFragmentTag
}
