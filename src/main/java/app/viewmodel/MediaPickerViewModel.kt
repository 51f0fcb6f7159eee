/*
 * Holds the single media attachment for a post being composed and turns user picks into state
 * changes and one-shot UI events. Every picker entry point (addImages, appendImage, setImage,
 * setVideo, setVideoSource) replaces stateData and sets pickerStep, and the trigger and preview
 * methods read that state back through getCurrentState to choose which event to fire. Images are
 * filtered by byte size and pixel bounds before they reach state, and the filtered count decides
 * the step and canAddMedia. setPostContent fills the shared post object separately from the media
 * state.
 */
package app.viewmodel

import android.content.Context
import android.net.Uri
import android.text.Html
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.submit.PostSubmitRules
import com.garlevio.dsapi.v1.type.DsApiPost
import app.util.BitmapUtils
import app.util.IOUtils
import app.util.SingleLiveEvent
import video.VideoFileUtil
import video.VideoSource
import video.VideoSource.FileVideoSource
import video.VideoSource.UriVideoSource
import app.viewmodel.Attachment.EmptyAttachment
import app.viewmodel.Attachment.ImageAttachment
import app.viewmodel.Attachment.ImagesAttachment
import app.viewmodel.Attachment.VideoAttachment
import app.viewmodel.FullscreenEvent.NoneEvent
import app.viewmodel.FullscreenEvent.OpenFullscreenImage
import app.viewmodel.FullscreenEvent.OpenFullscreenVideo
import java.util.UUID

open class MediaPickerViewModel : SubmitCacheViewModel() {

    companion object {

        /**
         * Compared against the filtered list size only; addImages does not trim a longer list, it
         * just turns canAddMedia off.
         */
        private const val MAX_IMAGE_COUNT = 16
        private const val APPROXIMATE_MBS_PER_IMAGE = 5
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes; a file must be strictly smaller to pass.
         */
        private const val MAX_IMAGE_SIZE_BYTES = APPROXIMATE_MBS_PER_IMAGE * 1024L * 1024L
        private const val MAX_SHORT_SIDE_PIXELS = 4912
        private const val MAX_LONG_SIDE_PIXELS = 7360
        private const val MAX_DESCRIPTION_LENGTH = 300
        /**
         * Inclusive limit: a duration of exactly 241000 passes setVideo, and 241001 is rejected.
         */
        private const val MAX_VIDEO_LENGTH_MILLIS = 241000L

        /**
         * Filters in two passes and returns only the URIs that pass both, in their input order,
         * firing the matching event once per pass if that pass dropped anything. An empty input
         * returns an empty list and fires nothing.
         */
        fun checkForInvalidImageFiles(
            showImageExceedSizeEvent: SingleLiveEvent<*>,
            showImageExceedMaxHeightWidthEvent: SingleLiveEvent<*>,
            context: Context,
            imageUriList: List<Uri>
        ): List<Uri> {
            val sizeFiltered = imageUriList.filter {
                IOUtils.getUriSize(context, it) < MAX_IMAGE_SIZE_BYTES
            }
            if (sizeFiltered.size != imageUriList.size) {
                showImageExceedSizeEvent.clear()
            }
            // isWithinBounds is called with both orders of the long and short limits, and a URI is
            // kept only if both calls return true.
            val dimensionFiltered = sizeFiltered.filter {
                BitmapUtils.isWithinBounds(
                    context,
                    it,
                    MAX_LONG_SIDE_PIXELS,
                    MAX_SHORT_SIDE_PIXELS
                ) && BitmapUtils.isWithinBounds(
                    context,
                    it,
                    MAX_SHORT_SIDE_PIXELS,
                    MAX_LONG_SIDE_PIXELS
                )
            }
            if (dimensionFiltered.size != sizeFiltered.size) {
                showImageExceedMaxHeightWidthEvent.clear()
            }
            return dimensionFiltered
        }
    }

    /**
     * Starts as EMPTY, so the state is never null in normal use; getCurrentState still falls back
     * to EMPTY.
     */
    private val stateData = MutableLiveData<Attachment>(Attachment.EmptyAttachment.EMPTY)
    val state: LiveData<Attachment>
        get() = stateData
    /**
     * Values set here: 0 with no media, 1 for one image, 2 for a video, 3 for several images.
     */
    val pickerStep = ObservableInt()
    val canAddMedia = ObservableBoolean(true)
    /**
     * Stays null until generateSessionId runs; no other method in this class sets it.
     */
    var sessionId: String? = null
        private set
    /**
     * Exposed as a plain field to Java callers; setPostContent writes into this one instance
     * rather than replacing it.
     */
    @JvmField
    val post = DsApiPost()

    val videoTooLongEvent = SingleLiveEvent<Any>()
    val invalidVideoEvent = SingleLiveEvent<Any>()
    val imageTooLargeEvent = SingleLiveEvent<Any>()
    val imageBadDimensionsEvent = SingleLiveEvent<Any>()
    val emptyUriEvent = SingleLiveEvent<Any>()
    val pickerActionEvent = SingleLiveEvent<Int>()
    val imageActionEvent = SingleLiveEvent<Int>()
    val videoActionEvent = SingleLiveEvent<Int>()
    val nonVideoEvent = SingleLiveEvent<Any>()
    val noActionEvent = SingleLiveEvent<Int>()
    val noImageActionEvent = SingleLiveEvent<Int>()
    val openFullscreenEvent = SingleLiveEvent<FullscreenEvent>()

    fun triggerCropAction() {
        if (getCurrentState() is VideoAttachment) {
            // The code sent depends on which kind of attachment is current; only a VideoAttachment
            // sends on pickerActionEvent.
            pickerActionEvent.send(8)
        } else {
            videoActionEvent.clear()
        }
    }

    fun triggerRotateAction() {
        val currentState = getCurrentState()
        // Video goes to pickerActionEvent, while either image state goes to imageActionEvent with
        // the same code, so the two image kinds behave alike here.
        when {
            currentState is VideoAttachment -> pickerActionEvent.send(6)
            currentState is ImagesAttachment -> imageActionEvent.send(6)
            currentState is ImageAttachment -> imageActionEvent.send(6)
            else -> noImageActionEvent.clear()
        }
    }

    fun triggerVideoAction() {
        val currentState = getCurrentState()
        if (currentState is VideoAttachment) {
            pickerActionEvent.send(5)
        } else {
            nonVideoEvent.clear()
        }
    }

    /**
     * Reads the current state and posts a preview event for it: a bundle-carrying event for a
     * video or a single image, NoneEvent.instance for several images, and nothing when empty.
     */
    fun openFullscreenPreview() {
        val state = getCurrentState()
        when {
            state is VideoAttachment -> {
                val bundle = getCurrentState().toBundle()
                openFullscreenEvent.value = OpenFullscreenVideo(bundle)
            }
            state is ImageAttachment -> {
                val bundle = getCurrentState().toBundle()
                openFullscreenEvent.value = OpenFullscreenImage(bundle)
            }
            state is ImagesAttachment -> {
                // NoneEvent.instance is the same object that FullscreenEvent.OpenAllImages
                // returns.
                openFullscreenEvent.value = NoneEvent.instance
            }
            state is EmptyAttachment -> {
                // no op
            }
        }
    }

    fun triggerImageAdd() {
        val currentState = getCurrentState()
        when (currentState) {
            is VideoAttachment -> {
                pickerActionEvent.send(7)
            }
            is ImagesAttachment -> {
                imageActionEvent.send(7)
            }
            is ImageAttachment -> {
                imageActionEvent.send(7)
            }
            else -> noActionEvent.clear()
        }
    }

    // Does nothing by default; subclasses may override.
    open fun onMediaUpdated() {
    }

    /**
     * Puts the picker back to its starting values (step 0, EMPTY, adding enabled); subclasses that
     * override it should call super to keep that.
     */
    open fun reset() {
        pickerStep.set(0)
        stateData.value = Attachment.EmptyAttachment.EMPTY
        canAddMedia.set(true)
    }

    fun setVideoSource(videoSource: FileVideoSource, helper: VideoFileUtil) {
        stateData.value = Attachment.VideoFileAttachment(videoSource, helper)
        setStep(2)
    }

    fun setImage(imageUri: Uri) {
        stateData.value = Attachment.ImageAttachment(imageUri)
        setStep(1)
    }

    /**
     * Example: three URIs where one is 6 MB leave two, so the state becomes ImagesAttachment at
     * step 3; a single survivor gives ImageAttachment at step 1.
     */
    fun addImages(context: Context, imageUriList: List<Uri>) {
        val validImageUris =
            checkForInvalidImageFiles(imageTooLargeEvent, imageBadDimensionsEvent, context, imageUriList)
        if (validImageUris.isEmpty()) {
            // When every image is rejected, a current video is left untouched; any other state is
            // cleared to EMPTY.
            if (getCurrentState() !is VideoAttachment) {
                setStep(0)
                stateData.setValue(Attachment.EmptyAttachment.EMPTY)
            }
        } else if (validImageUris.size == 1) {
            setStep(1)
            stateData.setValue(Attachment.ImageAttachment(validImageUris[0]))
        } else {
            setStep(3)
            stateData.setValue(Attachment.ImagesAttachment(validImageUris))
        }
        // Adding stays enabled only while the filtered count is below MAX_IMAGE_COUNT.
        canAddMedia.set(validImageUris.size < MAX_IMAGE_COUNT)
    }

    /**
     * Checks run in order: a missing URI or VideoFileUtil fires invalidVideoEvent before the
     * duration is read, and only a video within MAX_VIDEO_LENGTH_MILLIS reaches setVideoState.
     */
    fun setVideo(selectedVideoUri: Uri?, videoFileUtil: VideoFileUtil?,
                 videoSource: UriVideoSource) {
        if (selectedVideoUri == null || videoFileUtil == null) {
            invalidVideoEvent.clear()
        } else if (MAX_VIDEO_LENGTH_MILLIS < videoFileUtil.duration) {
            videoTooLongEvent.clear()
        } else {
            setVideoState(selectedVideoUri, videoFileUtil, videoSource)
        }
    }

    fun appendImage(context: Context, imageUri: Uri?) {
        // A null URI fires emptyUriEvent and leaves the state as it was.
        imageUri
                ?: return emptyUriEvent.clear()
        // Existing images, from a single or multi-image state, are carried into the new list.
        val currentImages = allImageUris
        // The combined list is validated again in full. Example: ImageAttachment(a) plus b gives
        // [a, b], so the state becomes ImagesAttachment at step 3; with a video current,
        // allImageUris is empty and the video is replaced by the one new image.
        addImages(context, currentImages + imageUri)
    }

    open fun setPostContent(title: String?, content: String?, creatorComments: String?) {
        post.title = title
        post.content = content
        // Strips the HTML to text, and each run of whitespace, including newlines, becomes one
        // space; a null content gives an empty description.
        val contentPlainOneLine = Html.fromHtml(content.orEmpty()).toString()
                .split("\\s+".toRegex())
                .joinToString(" ")
        // Keeps at most the first MAX_DESCRIPTION_LENGTH characters, so a 450-character text is
        // cut to 300 and a shorter one is kept whole.
        post.description = contentPlainOneLine.substring(0,
                Math.min(contentPlainOneLine.length, MAX_DESCRIPTION_LENGTH))
        post.creatorComments = creatorComments
    }

    private fun setVideoState(selectedVideoUri: Uri,
                              videoFileUtil: VideoFileUtil,
                              videoSourceSelection: UriVideoSource) {
        stateData.value =
                Attachment.VideoUriAttachment(selectedVideoUri, videoSourceSelection, videoFileUtil)
        setStep(2)
    }

    /**
     * At most one of imageUris and singleImageUri is non-empty, since each reads a different
     * attachment kind from the one current state; video or empty states give an empty list.
     */
    val allImageUris: List<Uri>
        get() {
            val images = imageUris.toList()
            return singleImageUri?.let { images + it } ?: images
        }

    val imageUris: Array<Uri> get() =
        (getCurrentState() as? ImagesAttachment)?.images?.toTypedArray() ?: arrayOf()

    private fun setStep(pickerStep: Int) {
        this.pickerStep.set(pickerStep)
    }

    fun canTakePhoto(): Boolean {
        return PostSubmitRules.documentAttachmentsEnabled()
    }

    fun canPickImages(): Boolean {
        return PostSubmitRules.imageSubmissionEnabled()
    }

    fun canPickVideos(): Boolean {
        return PostSubmitRules.videoUploadEnabled()
    }

    fun canRecordVideo(): Boolean {
        return PostSubmitRules.mediaSubmissionEnabled()
    }

    /**
     * Used by every reader in this class, so the subclasses and the trigger methods never see a
     * null state.
     */
    protected fun getCurrentState() = stateData.value ?: Attachment.EmptyAttachment.EMPTY

    open val selectedVideoSource: VideoSource? get() =
        (getCurrentState() as? Attachment.VideoAttachment)?.videoSource

    val singleImageUri: Uri?
        get() = (getCurrentState() as? ImageAttachment)?.imageUri
    
    fun generateSessionId() {
        this.sessionId = UUID.randomUUID().toString()
    }

}
