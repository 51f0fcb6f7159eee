/*
 * Shows the image whose URI comes in the arguments inside a zoomable cropper, and on the "use"
 * menu action saves the region under CropFrame as a new JPEG and returns its content URI to the
 * host activity. onCreateView reads the URI, makes the root square, links the cropper's bounds to
 * CropFrame and starts the permission check that leads to showCropperImage. Saving draws the
 * cropper view into a bitmap, maps the frame coordinates into it and writes the result. A
 * downsampled preview of the saved file is then shown in mImage. The imageUri field is what
 * showCropperImage decodes.
 */
package com.garlevio.android.voicestorm.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.intel.sharehub.R
import app.databinding.CropImageBinding
import app.util.IOUtils
import cropper.CropFrame
import cropper.CropUtils
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class ImageCropFragment : TaskFragment() {
    lateinit var binding: CropImageBinding
    private var imageUri: Uri? = null

    companion object {
        private val fragmentTag = ImageCropFragment::class.java.simpleName + ".FRAGMENT_TAG"

        val tag: String
            get() = fragmentTag

        private fun ensureStoragePermission(fragment: ImageCropFragment) {
            // Below API Q the write-storage permission is requested with code 1010, and
            // onRequestPermissionsResult shows the image once it is granted. On Q and above, or
            // when the permission is already held, the image is shown at once.
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1010)
            } else {
                fragment.showCropperImage()
            }
        }

        /**
         * Truncates CropFrame's edge coordinates to whole pixels. This Rect is what the cropper
         * receives as its crop bounds.
         */
        private fun createCropRect(): Rect {
            return Rect((CropFrame.LEFT.getCoordinate()).toInt(), (CropFrame.TOP.getCoordinate()).toInt(), (CropFrame.RIGHT.getCoordinate()).toInt(), (CropFrame.BOTTOM.getCoordinate()).toInt())
        }
    }

    private fun showCropperImage() {
        binding.mImage.visibility = View.GONE
        binding.mCropper.visibility = View.VISIBLE
        binding.mCropOverlay.visibility = View.GONE
        binding.mCropContainer.visibility = View.VISIBLE

        val bitmap = decodeSampledBitmap(imageUri)
        val drawable = BitmapDrawable(resources, bitmap)

        val height = drawable.intrinsicHeight
        val width = drawable.intrinsicWidth

        val cropWidth = CropFrame.getWidth()
        val cropHeight = CropFrame.getHeight()

        // The scale fits the image's shorter side to the frame plus one pixel. For example, an
        // 800x600 image with a 500-pixel frame has height <= width, so the scale is 501/600.
        val scale = if (height <= width) (cropHeight + 1) / height else (cropWidth + 1) / width
        // Zoom limits are 9x and 6x the fitting scale, and the minimum is the fitting scale
        // itself. This keeps the user from zooming out past the point where the shorter side
        // covers the frame.
        binding.mCropper.setMaximumScale(9 * scale)
        binding.mCropper.setMediumScale(6 * scale)
        binding.mCropper.setMinimumScale(scale)
        binding.mCropper.setImageDrawable(drawable)
        binding.mCropper.setScale(scale)
    }

    /**
     * CropFrame coordinates are in view space and are converted into captured-bitmap pixels by the
     * ratio of bitmap size to image rect size. For example, with a bitmap 1000 wide, an image rect
     * 500 wide at left 100 and a frame left of 150, the factor is 2 and x = (150 - 100) * 2 = 100.
     */
    private fun cropBitmap(): Bitmap {
        val bitmap = captureCropperView()
        val imgRect = CropUtils.getImageRect(bitmap, binding.mCropper)
        val bitmapXFactor = bitmap.width / imgRect.width().toFloat()
        val bitmapYFactor = bitmap.height / imgRect.height().toFloat()
        return Bitmap.createBitmap(bitmap,
                ((CropFrame.LEFT.getCoordinate()) - imgRect.left).times(bitmapXFactor).toInt(),
                ((CropFrame.TOP.getCoordinate()) - imgRect.top).times(bitmapYFactor).toInt(),
                ((CropFrame.getWidth()).times(bitmapXFactor)).toInt(),
                ((CropFrame.getHeight()).times(bitmapYFactor)).toInt())
    }

    private fun captureCropperView(): Bitmap {
        // The capture has the cropper's current size, so the view must already be laid out,
        // because createBitmap rejects a zero width or height. RGB_565 stores no alpha.
        val bitmap = Bitmap.createBitmap(binding.mCropper.width, binding.mCropper.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        binding.mCropper.draw(canvas)
        return bitmap
    }

    /**
     * The first pass uses inJustDecodeBounds to read only the dimensions. The stream is then
     * reopened because that pass has consumed it. The result is null on IOException, or when no
     * stream can be opened.
     */
    private fun decodeSampledBitmap(bitmapUri: Uri?): Bitmap? {
        try {
            var iStream: InputStream? = context?.takeIf { it.contentResolver != null }?.let { it.contentResolver.openInputStream(bitmapUri!!) }
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(iStream, null, options)
            iStream?.close()
            iStream = context?.takeIf { it.contentResolver != null }?.let { it.contentResolver.openInputStream(bitmapUri!!) }
            val decodeOptions = BitmapFactory.Options()

            // Downsample by a power of two when either side exceeds 1024 pixels.
            decodeOptions.inSampleSize = if (options.outHeight > 1024
                    || options.outWidth > 1024
            ) {
                // This computes round(log2(maxSide / 1024)) and raises 2 to that power. A
                // 3000-pixel side gives round(1.55) = 2, so the sample size is 4 and the side
                // becomes 750. A 1400-pixel side rounds to 0, so the sample size is 1 and the
                // image stays above 1024.
                val power = Math.round(Math.log(1024.toDouble() / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)).toInt()
                Math.pow(2.0, power.toDouble()).toInt()
            } else {
                1
            }
            // Decode bitmap with inSampleSize set
            val bitmap = BitmapFactory.decodeStream(iStream, null, decodeOptions)
            iStream?.close()
            return bitmap
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Creates a picture file and obtains a content URI for it through FileProvider. It writes the
     * crop there as a JPEG at quality 100, then re-decodes the saved URI to preview it in mImage.
     * The URI is returned whenever one was obtained, and null is returned after any of the caught
     * exceptions.
     */
    private fun saveCroppedImage(): Uri? {
        try {
            val file = IOUtils.createPictureFile()
            // FileProvider.getUriForFile throws IllegalArgumentException for a file outside its
            // configured paths. That exception lands in the first catch below.
            val imageUri = context?.let { FileProvider.getUriForFile(it, context?.packageName + ".fileprovider", file) }
            if (imageUri != null) {
                val oStream: OutputStream? = context?.takeIf { it.contentResolver != null }?.let { it.contentResolver.openOutputStream(imageUri) }
                oStream?.let { stream ->
                    val bitmap = cropBitmap()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    binding.mImage.setImageBitmap(decodeSampledBitmap(imageUri))
                    // The cropped bitmap is recycled only after both compression and the preview
                    // decode have run.
                    bitmap.recycle()
                    with(stream) {
                        flush()
                        close()
                    }
                }
                return imageUri
            }
        } catch (e: IllegalArgumentException) {
            // Not much we can do...
        } catch (e: FileNotFoundException) {
            // The output stream could not be opened; no image is returned.
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_image_crop, menu)
        hostActivity!!.refreshMenuTint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //Inflate view and obtain an instance of the binding class.
        binding = CropImageBinding.inflate(inflater, container, false)

        // Parse the image URI from the arguments.
        imageUri = requireArguments().getParcelable("com.garlevio.android.voicestorm.ImageUri")

        // Resize the layout based on the width of the screen.
        val size = Point()
        activity?.windowManager?.defaultDisplay?.getSize(size)
        // Sizes the root as a square whose side is the screen width.
        binding.mRoot.layoutParams = LinearLayout.LayoutParams(size.x, size.x)

        with(binding.mCropper) {
            // The lambda is re-evaluated on each call, so the cropper always sees CropFrame's
            // current edges.
            setCropBoundsProvider { createCropRect() }
        }

        runOrQueue { ensureStoragePermission(this) }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        // The result uses the same extra key as the input URI. RESULT_OK is sent even when saving
        // failed and the URI is null.
        if (item.itemId == R.id.menu_image_crop_use) {
            val uri = saveCroppedImage()
            val intent = Intent()
            intent.putExtra("com.garlevio.android.voicestorm.ImageUri", uri)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty or denied result does nothing, so the cropper is not shown. Only request code
        // 1010 is acted on.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {

                1010 -> showCropperImage()
                else -> Log.w(fragmentTag, "onRequestPermissionsResult: unknown request code: $requestCode")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the URI under the argument key. onCreateView reads only the arguments, not this
        // bundle.
        imageUri?.let { outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", it) }
    }
}
