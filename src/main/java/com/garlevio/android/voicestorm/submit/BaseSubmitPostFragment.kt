/*
 * Builds the shared screen for attaching either images or one video to a post, and routes every
 * pick, dialog and preview through a presenter created in onCreate. User actions reach the
 * presenter, which answers through observable events. observePresenter turns each event into a
 * picker launch, a confirmation dialog, an image load or a video compression. A video picked by
 * URI is compressed through the shared VideoCompressionMonitor, and the compressed file is
 * attached only if its size is within the monitor's maximum. Selected media are saved to four
 * bundle keys in onSaveInstanceState and read back in onViewCreated before the observers are
 * attached.
 */
package com.garlevio.android.voicestorm.submit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageView
import androidx.databinding.ObservableInt
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garlevio.android.voicestorm.AlternativeDialogFragment
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity
import com.intel.sharehub.R
import app.databinding.IncludeSingleMediaBinding
import util.ErrorMessages
import app.util.IOUtils
import app.util.Utilities
import video.VideoCompressionMonitor
import video.VideoFileUtil
import video.VideoSource
import app.viewmodel.Attachment
import app.viewmodel.FullscreenEvent
import app.viewmodel.MediaPickerViewModel
import java.io.File
import kotlin.math.roundToInt

/**
 * Base for post-submit screens that attach images or a video. It also receives compression
 * progress and results from VideoCompressionMonitor while the fragment is started.
 */
abstract class BaseSubmitPostFragment<T : MediaPickerViewModel?> : BaseSubmitFragment(),
    VideoCompressionMonitor.CompressionListener {
    /**
     * Compression percentage exposed through getProgress; it takes each reported percent, becomes
     * 100 when a result arrives and goes back to 0 on error.
     */
    private val progress = ObservableInt(0)
    /**
     * Built once in onCreate by createPresenter; every later use goes through safe calls, so
     * anything invoked before onCreate does nothing.
     */
    @JvmField
    protected var presenter: T? = null
    /**
     * Called before the camera branch, before opening the multi-image picker and on reset, so
     * subclasses can rebuild their views for the coming media.
     */
    protected abstract fun initViews()

    /**
     * Layout binding holding the preview image; its fragment and postModel variables are set in
     * onViewCreated, and a null binding makes image sizing and display skip silently.
     */
    protected abstract val binding: IncludeSingleMediaBinding?
    abstract fun createPresenter(): T
    /**
     * Passed to both image picker fragments when they are created.
     */
    abstract val postType: String?
    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before the result listeners below fire and before onViewCreated
        // binds and observes it.
        presenter = createPresenter()
        // Results from the image picker fragment; a missing list becomes an empty list, so
        // addImages always receives a non-null list.
        setFragmentResultListener("request_images") { _, bundle ->
            val images = ImagePickerFragment.Factory.getImagesResult(bundle)
            presenter?.addImages(requireContext(), if (images == null) emptyList() else images)
        }
        // Same handling for the result sent back by the all-images viewer.
        setFragmentResultListener("request_all_images") { _, bundle ->
            val images = ViewAllImagesFragment.Companion.getImagesResult(bundle)
            presenter?.addImages(requireContext(), if (images == null) emptyList() else images)
        }
    }

    /**
     * Writes at most one video key: a URI source is stored under VideoUrl and a file source under
     * its absolute path, while any other source, or none, writes nothing. The single image and the
     * image list are saved independently, and an empty list is skipped.
     */
    open override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val videoSource = presenter?.selectedVideoSource
        if (videoSource is VideoSource.UriVideoSource) {
            outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.uri)
        } else if (videoSource is VideoSource.FileVideoSource) {
            outState.putString("com.garlevio.android.voicestorm.VideoPath", videoSource.file.absolutePath)
        }
        if (presenter?.singleImageUri != null) {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", presenter?.singleImageUri)
        }
        val imageUris = presenter?.imageUris
        if (imageUris != null && imageUris.size > 0) {
            outState.putParcelableArray("com.garlevio.android.voicestorm.ImagesUris", presenter?.imageUris)
        }
    }

    /**
     * restoreMedia runs before the binding and observers are set up, so restored media reach the
     * presenter first and the UI sees them only through what its observables deliver to the
     * observers added afterwards.
     */
    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreMedia(savedInstanceState)
        binding?.fragment = this
        binding?.postModel = presenter
        observePresenter(presenter)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started; onStop removes it, so compression callbacks are handled
        // only between onStart and onStop.
        VideoCompressionMonitor.getInstance().addListener(this)
    }

    override fun onStop() {
        super.onStop()
        // A running compression is cancelled when the fragment stops, using the presenter's
        // session id, or an empty id when there is none.
        if (VideoCompressionMonitor.getInstance().isCompressing) {
            VideoCompressionMonitor.getInstance().cancel(presenter?.sessionId ?: "")
        }
        VideoCompressionMonitor.getInstance().removeListener(this)
    }

    /**
     * Maps 5 to triggerVideoAction, 6 to triggerRotateAction and 7 to triggerImageAdd; any other
     * value is only logged, so 8, for example, writes an error line and changes nothing.
     */
    @CallbackKeep
    protected fun onPickCameraBranch(branch: Int) {
        when (branch) {
            5 -> presenter?.triggerVideoAction()
            6 -> {
                presenter?.triggerRotateAction()
            }

            7 -> {
                presenter?.triggerImageAdd()
            }

            else -> {
                Log.e(TAG, "onPickCameraBranch: unknown branch ID: $branch")
            }
        }
    }

    /**
     * Receives the image list from an ImagesAttachment state; the context passed in is null when
     * the fragment has no context.
     */
    abstract fun submitImages(context: Context?, images: List<@JvmSuppressWildcards Uri>?)
    /**
     * Restores what onSaveInstanceState wrote. A video URI takes precedence over a video path,
     * since only one of them is read. A saved path is used only if it is non-empty and the file
     * still exists; otherwise the path is logged and dropped.
     */
    private fun restoreMedia(savedInstanceState: Bundle?) {
        val savedInstance = savedInstanceState
        if (savedInstance != null) {
            if (savedInstance.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
                val uri = savedInstance.getParcelable<Uri>("com.garlevio.android.voicestorm.VideoUrl")
                if (uri != null) {
                    // Passing a null helper makes setVideoUri build a fresh VideoFileUtil from the
                    // source.
                    setVideoUri(uri, null)
                }
            } else if (savedInstance.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
                val filePath = savedInstance.getString("com.garlevio.android.voicestorm.VideoPath")
                if (!TextUtils.isEmpty(filePath)) {
                    val file = File(filePath)
                    if (file.exists()) {
                        setVideoFile(file)
                    } else {
                        Log.w(TAG, "restoreInstanceState: file not found: $file")
                    }
                }
            }
            if (savedInstance.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
                val uri = savedInstance.getParcelable<Uri>("com.garlevio.android.voicestorm.ImageUri")
                if (uri != null) {
                    presenter?.setImage(uri)
                }
            }
            if (savedInstance.containsKey("com.garlevio.android.voicestorm.ImagesUris")) {
                val parcelableUris = savedInstance.getParcelableArray("com.garlevio.android.voicestorm.ImagesUris")
                if (parcelableUris != null) {
                    val count = parcelableUris.size
                    val uris: MutableList<Uri> = ArrayList<Uri>(count)
                    for (p in parcelableUris) {
                        // Every element must be a Uri, as onSaveInstanceState stores them; any
                        // other Parcelable would throw ClassCastException here.
                        uris.add(p as Uri)
                    }
                    presenter?.addImages(requireContext(), uris)
                }
            }
        }
    }

    /**
     * Rebuilds the views and then takes branch 6, which calls triggerRotateAction.
     */
    open fun onPickCamera() {
        initViews()
        onPickCameraBranch(6)
    }

    /**
     * Asks UploadTaskFragment to pick an existing video; the result comes back to onPickVideo.
     */
    protected fun onPickCameraRoll() {
        val pickCallback = callbackFor("onPickVideo")
        UploadTaskFragment.findOrCreate(fragmentManager).pickVideo(pickCallback)
    }

    /**
     * Same as onPickCameraRoll, but it requests a capture instead of a pick and uses the same
     * onPickVideo callback.
     */
    private fun pickVideo() {
        val pickCallback = callbackFor("onPickVideo")
        UploadTaskFragment.findOrCreate(fragmentManager).captureVideo(pickCallback)
    }

    /**
     * Clears the presenter and refreshes the menu and views, then cancels any compression under
     * the presenter's session id as read after the reset.
     */
    fun resetSubmission() {
        presenter?.reset()
        invalidateMenu()
        initViews()
        VideoCompressionMonitor.getInstance().cancel(presenter?.sessionId ?: "")
    }

    private fun observePresenter(model: MediaPickerViewModel?) {
        if (model == null) return
        // Only a VideoUriAttachment starts compression; a VideoFileAttachment gets a thumbnail
        // without being compressed.
        model.state?.observe(getViewLifecycleOwner(), Observer<Attachment?> { action: Attachment? ->
            if (action is Attachment.ImagesAttachment) {
                val images = action.images
                submitImages(getContext(), images)
            } else if (action is Attachment.VideoFileAttachment) {
                val attachment = action
                loadVideoThumbnail(attachment.videoSource.uri, attachment.helper)
            } else if (action is Attachment.VideoUriAttachment) {
                val attachment = action
                loadVideoThumbnail(attachment.videoUri, attachment.helper)
                compressVideo(attachment.videoUri, attachment.helper)
            } else if (action is Attachment.ImageAttachment) {
                loadImage(action.imageUri)
            }
        })
        model.invalidVideoEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? ->
            GenericDialogFragment.showMessage(
                activity,
                ErrorMessages.getErrorMessage(getContext(), R.string.error_load_video), true
            )
        })
        model.videoTooLongEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? ->
            GenericDialogFragment.showDialog(
                activity,
                getString(R.string.submit_post_error_video_duration_exceeded), false
            )
        })
        // The dialog result is routed to removeVideoDialogCallback with the action bound through
        // withArgs. Actions 8 and 5 show the remove dialog and 7 and 6 the replace dialog; any
        // other value, including null, shows nothing.
        model.pickerActionEvent?.observe(getViewLifecycleOwner(), Observer<Int?> { action: Int? ->
            val dialogCallback: Callback = callbackFor("removeVideoDialogCallback")
            dialogCallback.withArgs(action)
            if (action == 8 || action == 5) {
                showRemoveVideoDialog(this, dialogCallback)
            } else if (action == 7 || action == 6) {
                showReplaceVideoDialog(this, dialogCallback)
            }
        })
        // Every image action shows the remove-images dialog, and the chosen action travels to
        // removeImageDialogCallback the same way.
        model.imageActionEvent?.observe(getViewLifecycleOwner(), Observer<Int?> { action: Int? ->
            val dialogCallback: Callback = callbackFor("removeImageDialogCallback")
            dialogCallback.withArgs(action)
            showRemoveImagesDialog(this, dialogCallback)
        })
        // Each of these four events launches one picker directly, without a dialog.
        model.videoActionEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? -> pickImages() })
        model.nonVideoEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? -> pickImage() })
        model.noActionEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? -> pickVideo() })
        model.noImageActionEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? ->
            onPickCameraRoll()
        })
        // OpenAllImages shows the viewer seeded with all current image URIs; the two fullscreen
        // events start an activity with the event's bundle as extras.
        model.openFullscreenEvent?.observe(getViewLifecycleOwner(), Observer<FullscreenEvent?> { action: FullscreenEvent? ->
            if (action == FullscreenEvent.OpenAllImages) {
                showFragment(ViewAllImagesFragment.Companion.getFragmentTag()) {
                    ViewAllImagesFragment.Companion.newInstance(
                        postType, model.allImageUris
                    )
                }
            } else if (action is FullscreenEvent.OpenFullscreenVideo) {
                val intent = Intent(context, FullscreenVideoActivity::class.java)
                intent.putExtras(action.bundle)
                startActivity(intent)
            } else if (action is FullscreenEvent.OpenFullscreenImage) {
                val intent = Intent(context, FullscreenImageActivity::class.java)
                intent.putExtras(action.bundle)
                startActivity(intent)
            }
        })
        // Both image limit events show a one-button dialog on the parent fragment manager.
        model.imageTooLargeEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? ->
            showSizeLimitDialog(
                parentFragmentManager
            )
        })
        model.imageBadDimensionsEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? ->
            showPixelLimitDialog(
                parentFragmentManager
            )
        })
        model.emptyUriEvent?.observe(getViewLifecycleOwner(), Observer<Any?> { _: Any? ->
            GenericDialogFragment.showMessage(
                activity,
                ErrorMessages.getErrorMessage(getContext(), R.string.error_load_image), true
            )
        })
    }

    /**
     * Builds the source and its helper from the file and hands both to the presenter; used for
     * restored paths and for accepted compression output.
     */
    private fun setVideoFile(file: File) {
        val source = VideoSource.create(file)
        val helper = VideoFileUtil.create(source)
        presenter?.setVideoSource(source, helper)
    }

    /**
     * Ignores any result other than RESULT_OK, so a cancelled pick leaves the current media
     * unchanged.
     */
    @CallbackKeep
    protected fun onPickVideo(resultCode: Int, videoUri: Uri?, videoFileUtil: VideoFileUtil?) {
        if (resultCode == Activity.RESULT_OK) {
            setVideoUri(videoUri, videoFileUtil)
        }
    }

    /**
     * A null URI is ignored. The helper from the picker is reused; when there is none, as on
     * restore, one is created from the new source.
     */
    private fun setVideoUri(videoUri: Uri?, videoFileUtil: VideoFileUtil?) {
        if (videoUri == null) return
        val source = VideoSource.create(requireContext(), videoUri)
        var helper = videoFileUtil
        if (helper == null) {
            helper = VideoFileUtil.create(source)
        }
        presenter?.setVideo(videoUri, helper, source)
    }

    /**
     * Loads through Glide into a target that forwards the drawable to showImage; a null URI starts
     * no load.
     */
    private fun loadImage(imageUri: Uri?) {
        if (imageUri == null) return
        Glide.with(this)
            .load(imageUri)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    showImage(resource)
                }
            })
    }

    /**
     * The request is resized to the video's width and height from the helper before showImage
     * places it.
     */
    private fun loadVideoThumbnail(videoUri: Uri?, videoFileUtil: VideoFileUtil) {
        Glide.with(this)
            .load(videoUri)
            .override(videoFileUtil.width, videoFileUtil.height)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    showImage(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // ignored
                }
            })
    }

    /**
     * Sizes the preview from two dimension resources and shows the drawable. If it is animated, it
     * is started and an AnimatableStarter is registered on the lifecycle. The presenter and menu
     * are then told that the media changed. A null drawable does nothing.
     */
    private fun showImage(resource: Drawable?) {
        if (resource != null) {
            val imageShortSize = resources.getDimensionPixelSize(R.dimen.submit_image_short)
            val imageLongSize = resources.getDimensionPixelSize(R.dimen.submit_image_long)
            fitImageView(binding?.mFirstImage, resource, imageShortSize, imageLongSize)
            binding?.mFirstImage?.setImageDrawable(resource)
            if (resource is Animatable) {
                (resource as Animatable).start()
                lifecycle.addObserver(SubmitPostUtils.AnimatableStarter(resource as Animatable))
            }
            presenter?.onMediaUpdated()
            invalidateMenu()
        }
    }

    /**
     * Runs only on RESULT_OK. After resetting and cancelling compression it opens the picker for
     * the action: 5 pickImage, 6 onPickCameraRoll, 7 pickVideo, 8 pickImages. For example, action
     * 7 from the replace dialog leads to a video capture.
     */
    @CallbackKeep
    fun removeVideoDialogCallback(action: Int, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            presenter?.reset()
            VideoCompressionMonitor.getInstance().cancel(presenter?.sessionId ?: "")
            if (action == 5) {
                pickImage()
            } else if (action == 6) {
                onPickCameraRoll()
            } else if (action == 7) {
                pickVideo()
            } else if (action == 8) {
                pickImages()
            }
        }
    }

    /**
     * Uses the same action-to-picker routing as removeVideoDialogCallback, after a presenter reset
     * on RESULT_OK.
     */
    @CallbackKeep
    fun removeImageDialogCallback(action: Int, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            presenter?.reset()
            if (action == 5) {
                pickImage()
            } else if (action == 6) {
                onPickCameraRoll()
            } else if (action == 7) {
                pickVideo()
            } else if (action == 8) {
                pickImages()
            }
        }
    }

    fun cancelUpload() {
        presenter?.openFullscreenPreview()
    }

    /**
     * Exposed for binding; it holds the latest percent set by the monitor callbacks below.
     */
    fun getProgress(): ObservableInt {
        return progress
    }

    override fun onCompressVideoProgress(percent: Int) {
        progress.set(percent)
    }

    /**
     * The isCancelled check comes before reset so that it reads the state of this run; a cancelled
     * run therefore never replaces the attached video, though progress still reaches 100.
     */
    override fun onCompressVideo(videoUri: Uri, videoOutputFile: File) {
        progress.set(100)
        invalidateMenu()
        if (!VideoCompressionMonitor.getInstance().isCancelled) {
            checkCompressedVideoSize(videoUri, videoOutputFile)
        }
        VideoCompressionMonitor.getInstance().reset()
    }

    /**
     * Shows a dialog whose dismissal finishes the activity through onErrorDismissed, then resets
     * the monitor.
     */
    override fun onCompressVideoError(compressError: String) {
        Log.e(TAG, "onCompressVideoError: compressError: $compressError")
        progress.set(0)
        val url = getString(R.string.submit_post_error_video_compression)
        GenericDialogFragment.showWithCallback(
            activity, url, compressError,
            true, callbackFor("onErrorDismissed")
        )
        VideoCompressionMonitor.getInstance().reset()
    }

    override fun onStateStopped() {
        super.onStateStopped()
        // Throws if hostActivity is null.
        hostActivity!!.setNavigationIconWithTitle(R.drawable.ic_cross, R.string.close_image_description)
    }

    /**
     * The size limit is passed to UploadTaskFragment unchanged, and the result returns to
     * onPickImage.
     */
    private fun pickImage() {
        val pickCallback = callbackFor("onPickImage")
        UploadTaskFragment.findOrCreate(fragmentManager)
            .captureImageWithSize(false, 5242880, pickCallback)
    }

    /**
     * Appends the captured image on RESULT_OK only; the URI is handed to appendImage even when it
     * is null.
     */
    @CallbackKeep
    private fun onPickImage(resultCode: Int, imageUri: Uri?) {
        if (resultCode == Activity.RESULT_OK) {
            presenter?.appendImage(requireContext(), imageUri)
        }
    }

    /**
     * The picker is built by createImagePicker and seeded with all images already attached.
     */
    private fun pickImages() {
        initViews()
        showFragment(ImagePickerFragment.FRAGMENT_TAG) { createImagePicker() }
    }

    private fun createImagePicker(): BaseSubmitFragment {
        return ImagePickerFragment.Factory.newInstance(postType, presenter?.allImageUris)
    }

    /**
     * Returns at once if the monitor is already compressing, so a second URI picked during a run
     * is not compressed. It also does nothing when canCompress rejects the video or the output
     * name is empty.
     */
    private fun compressVideo(videoUri: Uri?, videoFileUtil: VideoFileUtil?) {
        val monitor = VideoCompressionMonitor.getInstance()
        if (monitor.isCompressing) {
            return
        }
        if (VideoCompressionMonitor.canCompress(context, videoUri, videoFileUtil)) {
            val compressedFileName = VideoCompressionMonitor.getCompressedFileName(videoUri)
            if (!TextUtils.isEmpty(compressedFileName)) {
                val videoOutputFile = File(requireContext().cacheDir, compressedFileName)
                // A non-empty cached output is checked at once, and a zero-length one is deleted.
                // Compression is started only when no non-empty cached output exists.
                if (videoOutputFile.exists()) {
                    if (0L < videoOutputFile.length()) {
                        checkCompressedVideoSize(videoUri, videoOutputFile)
                        return
                    } else {
                        videoOutputFile.delete()
                    }
                }
                // A new session id is generated just before compress so that later cancel calls in
                // onStop, resetSubmission and removeVideoDialogCallback carry the id of this run.
                presenter?.generateSessionId()
                val sessionId = presenter?.sessionId
                monitor.compress(
                    if (sessionId == null) "" else sessionId,
                    context, videoUri, videoFileUtil, videoOutputFile
                )
            }
        }
    }

    /**
     * Called with fresh monitor output or with a non-empty cached file. The original size is only
     * logged. Output larger than the maximum shows a dialog that finishes the activity on
     * dismissal; otherwise the output file becomes the attached video.
     */
    private fun checkCompressedVideoSize(videoUri: Uri?, videoOutputFile: File) {
        val originalSize = IOUtils.getUriSize(context, videoUri)
        val compressedSize = videoOutputFile.length()
        val maxSize = VideoCompressionMonitor.getMaxSize()
        Log.i(
            TAG,
            "onCompressVideo: original file: " + originalSize + " bytes, compressed to: " + compressedSize + " bytes, max: " + maxSize
        )
        if (maxSize < compressedSize) {
            // Whole MiB for the message, truncated: a maximum of 26214400 bytes shows 25, and
            // 26214401 bytes still shows 25.
            val maxSizeMB = (maxSize / (1024 * 1024)).toInt()
            val url = getString(R.string.submit_post_error_video_size_exceeded, maxSizeMB)
            GenericDialogFragment.showWithCallback(
                activity, url, null,
                false,
                callbackFor("onErrorDismissed")
            )
        } else {
            setVideoFile(videoOutputFile)
        }
    }

    /**
     * Every dismissal finishes the host activity, whatever the bundle holds.
     */
    @CallbackKeep
    private fun onErrorDismissed(bundle: Bundle?) {
        activity?.finish()
    }

    companion object {
        private const val TAG = "SubmitPostFragment"
        fun showPixelLimitDialog(manager: FragmentManager) {
            AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessage(R.string.submit_post_error_image_pixel_limit_exceeded)
                .setNegativeButton(R.string.ok)
                .show(manager)
        }

        fun showSizeLimitDialog(manager: FragmentManager) {
            AlternativeDialogFragment.AlternativeDialogBuilder()
                .setMessage(R.string.submit_post_error_image_size_exceeded)
                .setNegativeButton(R.string.ok)
                .show(manager)
        }

        /**
         * The positive button takes the given remove label and the negative button reads as
         * continue. The manager is force-unwrapped, so a null fragment manager throws.
         */
        private fun showAlternativeDialog(manager: FragmentManager?, titleResId: Int, messageResId: Int, positiveResId: Int, callback: Callback?) {
            AlternativeDialogFragment.AlternativeDialogBuilder()
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(positiveResId)
                .setNegativeButton(R.string.submit_button_continue)
                .setCallback(callback)
                .show(manager!!)
        }

        /**
         * Titled and worded for removing a video; it is shown for actions 8 and 5.
         */
        private fun showRemoveVideoDialog(fragment: BaseSubmitPostFragment<*>, callback: Callback?) {
            showAlternativeDialog(
                fragment.fragmentManager,
                R.string.submit_remove_video_title,
                R.string.submit_remove_video_message,
                R.string.submit_button_remove_video,
                callback
            )
        }

        private fun showRemoveImagesDialog(fragment: BaseSubmitPostFragment<*>, callback: Callback?) {
            showAlternativeDialog(
                fragment.fragmentManager,
                R.string.submit_remove_images_title,
                R.string.submit_remove_images_message,
                R.string.submit_button_remove_images,
                callback
            )
        }

        /**
         * Uses the given title, the replace message and the remove-video button; it is shown for
         * actions 7 and 6.
         */
        private fun showReplaceVideoDialog(fragment: BaseSubmitPostFragment<*>, callback: Callback?) {
            showAlternativeDialog(
                fragment.fragmentManager,
                R.string.submit_remove_images_title,
                R.string.submit_remove_video_to_attach_video_message,
                R.string.submit_button_remove_video,
                callback
            )
        }

        /**
         * The height is always the chosen edge: shorterSideSize when the image is wider than tall,
         * else longerSideSize. So a 400x300 image gets the short side, and a square or portrait
         * image gets the long side. The width is imageWidth times the ratio from
         * Utilities.intRatio, rounded.
         */
        private fun computeImageSize(imageWidth: Int, imageHeight: Int, shorterSideSize: Int, longerSideSize: Int): Size {
            val maxEdge = if (imageHeight < imageWidth) shorterSideSize else longerSideSize
            val ratio = Utilities.intRatio(maxEdge, imageHeight)
            val width = (imageWidth * ratio).roundToInt()
            val height = maxEdge
            return Size(width, height)
        }

        /**
         * Does nothing if either argument is null; otherwise writes the computed size into the
         * view's existing layout params and reapplies them.
         */
        private fun fitImageView(imageView: ImageView?, resource: Drawable?, shortSide: Int, longSide: Int) {
            if (resource == null || imageView == null) {
                return
            }
            val size = computeImageSize(
                resource.getIntrinsicWidth(),
                resource.getIntrinsicHeight(), shortSide, longSide
            )
            val params = imageView.getLayoutParams()
            params.width = size.width
            params.height = size.height
            imageView.setLayoutParams(params)
        }
    }
}
