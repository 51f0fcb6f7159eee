/*
 * Shows a bottom sheet where the user edits or picks suggested share text and then shares a cached
 * post to Instagram. onCreate looks up the post from DataCache by the id argument, and
 * onCreateView wires the text limits, the suggestion toggle and the share buttons. For posts with
 * an image or gallery, share loads that image with Glide, saves it to the gallery, copies text to
 * the clipboard and fires an Instagram intent. For other posts, and for stories, showShareDialog
 * renders an ImageSharingTemplate card in a dialog, and saveViewAsImage captures it into
 * MediaStore before the intent is sent. Every path goes through
 * SharePostTaskFragment.shareOnInstagram and reads the shared dsApiPost, mediaInfo and
 * shareTextHolder fields.
 */
package com.garlevio.android.voicestorm.sharepost

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.analytics.ClickedRefreshShareText
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.garlevio.android.voicestorm.customviews.MediaView
import com.garlevio.android.voicestorm.fragment.BaseBottomSheetDialogFragment
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiPost
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.intel.sharehub.R

import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.databinding.ImageSharingTemplateBinding
import app.databinding.InstagramShareOptionsBinding
import app.analytics.AnalyticsDispatcher
import app.ui.DataCache
import app.ui.PostUtils
import app.ui.BindingAdapters
import app.ui.copyToClipboard
import util.ErrorMessages
import app.util.IOUtils
import app.util.ViewUtils

import java.io.ByteArrayOutputStream

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * Expects its arguments to hold a post id present in DataCache, and optionally the gallery
 * position of the image to share.
 */
class InstagramShareOptionsBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    private lateinit var binding: InstagramShareOptionsBinding
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var shareTextHolder: SuggestionField
    private lateinit var dsApiPost: DsApiPost
    private lateinit var mediaInfo: PostMediaInfo
    /**
     * Time in milliseconds of the last line-limit toast. Starting at 0 lets the first warning show
     * at once.
     */
    private var lastToastTime: Long = 0

    companion object {
        private const val ARG_POST_ID = "com.garlevio.android.voicestorm.PostId"
        private const val ARG_SELECTED_IMAGE_POSITION = "com.garlevio.android.voicestorm.PostSelectedImagePosition"
        /**
         * Counts wrapped lines as laid out by the share text's layout, not newline characters.
         */
        private const val MAX_LINE_LIMIT = 7
        /**
         * Target width-to-height ratio for fitViewToAspectRatio. A value of 1.0 means square.
         */
        private const val POST_ALIGNED_ASPECT_RATIO = 1.0
    }

    /**
     * The cast assumes the base class builds a BottomSheetDialog. The stored reference is later
     * used by the cancel button and by the focus handler that expands the sheet.
     */
    override fun createBaseDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.createBaseDialog(savedInstanceState) as BottomSheetDialog

        bottomSheetDialog = dialog
        // Stretch the bottom sheet to the full height once shown
        dialog.setOnShowListener {
            // design_bottom_sheet is the Material bottom sheet container. If it is not found, the
            // sheet keeps its default height.
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val bsParams = bottomSheet.layoutParams
                bsParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = bsParams
            }
        }

        return bottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // dsApiPost and mediaInfo are lateinit and read by every share path, so they must be set
        // here before onCreateView runs.
        dsApiPost = DataCache.getPost(arguments?.getString(ARG_POST_ID))
        mediaInfo = PostMediaInfo.fromPost(dsApiPost)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent. The root is returned as the fragment's view.
        binding = InstagramShareOptionsBinding.inflate(LayoutInflater.from(context))

        // Wraps the share text field and its refresh toggle. It holds the suggestions, and its
        // editorText is what the share paths read later.
        shareTextHolder =
            object : SuggestionField(this@InstagramShareOptionsBottomSheetDialogFragment.binding.shareText, this@InstagramShareOptionsBottomSheetDialogFragment.binding.shareTextToggle, null) {
                override fun getType(): Int = -1
            }

        // Reject input beyond the line limit, warning the user at most every 3 seconds
        binding.shareText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                // Before the first layout pass the layout is null, so the count is 0 and nothing
                // is trimmed.
                val lines = binding.shareText.layout?.lineCount ?: 0
                if (lines > MAX_LINE_LIMIT) {
                    // The character before the cursor is removed whenever the text wraps past
                    // MAX_LINE_LIMIT lines.
                    val end = binding.shareText.selectionEnd.takeIf { it > 0 } ?: edit?.length ?: 0
                    edit?.delete(end - 1, end)
                    // Example: a toast at 10000 ms suppresses another at 12000 ms, but one at
                    // 13000 ms is shown.
                    if (System.currentTimeMillis() - lastToastTime >= 3000) {
                        lastToastTime = System.currentTimeMillis()
                        ViewUtils.showToast(context, getString(R.string.instagram_share_text_max_line_limit_reached))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Only rules whose provider is native Instagram set the counter's limit. If several match,
        // the last one wins; if none match, the limit is left as it was.
        dsApiPost.shareCommentRules?.forEach {
            if (ChannelTypeHelper.isInstagramNative(it.provider)) {
                binding.twitterCharProgress.setCharLimit(it.shareMaxCharacterLimit)
            }
        }

        binding.shareText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The refresh toggle is enabled when there are several suggestions, or when the
                // text differs from the default suggestion, so a single edited suggestion can
                // still be restored.
                shareTextHolder.setEnabledState(
                    ((dsApiPost.instagramSuggestedShareTextList?.size ?: 0) > 1) || (binding.shareText.text.toString() != dsApiPost.instagramSuggestedShareText)
                )
            }

            override fun afterTextChanged(edit: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // Attached after the character limit is set, so the counter starts with the Instagram
        // limit.
        binding.twitterCharProgress.attachEditText(binding.shareText)
        shareTextHolder.setSuggestions(dsApiPost.instagramSuggestedShareTextList, dsApiPost.instagramSuggestedShareText)
        binding.shareTextToggle.setOnClickListener {
            shareTextHolder.applySuggestion()
            AnalyticsDispatcher.onStateChanged(ClickedRefreshShareText())
        }

        // Recomputes the toggle from the suggestion count alone, replacing any state the text
        // watcher set while suggestions were applied.
        shareTextHolder.setEnabledState((dsApiPost.instagramSuggestedShareTextList?.size ?: 0) > 1)

        binding.cancelButton.setOnClickListener { bottomSheetDialog.dismiss() }
        binding.shareToStories.setOnClickListener { shareToStory() }
        binding.shareAsPost.setOnClickListener { share(ShareOption.Secondary) }
        binding.shareToInstagram.setOnClickListener { share(ShareOption.Primary) }

        // Chooses between one-button and two-button layouts from the community setting.
        updateShareButtons()

        // When no theme color is set, the buttons keep their default tint.
        VoiceStormApp.getInstance().themeColor?.let {
            binding.shareAsPost.backgroundTintList = ColorStateList.valueOf(it)
            binding.shareToStories.backgroundTintList = ColorStateList.valueOf(it)
            binding.shareToInstagram.backgroundTintList = ColorStateList.valueOf(it)
        }

        // Expand the sheet the first time the share text gets focus
        binding.shareText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val bottomSheet = bottomSheetDialog.findViewById<View?>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
                    // The listener is removed only after the sheet was found and expanded, so
                    // later focus changes leave the sheet alone.
                    binding.shareText.setOnFocusChangeListener(null)
                }
            }
        }

        return binding.root
    }

    /**
     * In single-button mode only shareToInstagram (Primary) is visible; otherwise the post
     * (Secondary) and stories buttons are shown instead.
     */
    private fun updateShareButtons() {
        if (AppSettings.getInstance().communitySettings.enableSingleButtonSharingtoInstagram) {
            binding.shareToInstagram.visibility = View.VISIBLE
            binding.shareAsPost.visibility = View.GONE
            binding.shareToStories.visibility = View.GONE
        } else {
            binding.shareToInstagram.visibility = View.GONE
            binding.shareAsPost.visibility = View.VISIBLE
            binding.shareToStories.visibility = View.VISIBLE
        }
    }

    /**
     * Posts with their own image or gallery share that image directly; others get a rendered
     * template card.
     */
    private fun share(instagramShareType: ShareOption) {
        if (mediaInfo.hasImage() || mediaInfo.hasGallery()) {
            loadImageForShare(instagramShareType)
        } else {
            shareToInstagram(instagramShareType)
        }
    }

    private fun loadImageForShare(instagramShareType: ShareOption) {
        // If the fragment is detached or no image info exists, the method returns and nothing is
        // shared.
        val context = context ?: return
        val imageInfo = getShareImageInfo() ?: return
        // submit() has no view target, so all the work happens in the listener. Both callbacks
        // return true to mark the event as handled.
        Glide.with(context)
            .load(imageInfo.url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    e?.printStackTrace()
                    // On failure, the template-card path is used instead. It is posted through the
                    // view, so nothing happens if the view is already gone.
                    view?.post { shareToInstagram(instagramShareType) }
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    val taskFragment = SharePostTaskFragment.getOrCreate(parentFragmentManager)
                    // A fatal error closes the sheet without sharing. A non-fatal error lets the
                    // share continue.
                    taskFragment.shareOnInstagram(dsApiPost, true) { (_, error) ->
                        if (error != null && ErrorMessages.isFatal(error)) {
                            dismiss()
                            return@shareOnInstagram null
                        }

                        // A BitmapDrawable is used directly. Any other drawable type is drawn into
                        // a new bitmap.
                        val uri = IOUtils.saveBitmapToGallery(context, (resource as? BitmapDrawable)?.bitmap
                            ?: resource.toBitmap(resource.intrinsicWidth.coerceAtLeast(1), resource.intrinsicHeight.coerceAtLeast(1)))
                        // Edited share text is preferred over the post description, and nothing is
                        // copied if both are empty. Because the copy is posted, it may run after
                        // the intent below has started.
                        view?.post {
                            val shareText = shareTextHolder.editorText
                            if (shareText.isNotEmpty()) {
                                context.copyToClipboard(text = shareTextHolder.editorText, toast = getString(R.string.instagram_share_text_copied_msg))
                            }
                            else if (!dsApiPost.description.isNullOrEmpty()) {
                                context.copyToClipboard(dsApiPost.description, toast = getString(R.string.instagram_article_description_copied_msg))
                            }
                        }

                        launchInstagramIntent(uri, instagramShareType)
                        null
                    }
                    return true
                }
            })
            .submit()
    }

    /**
     * For a multi-image gallery, images are scaled to the screen width and half the screen height.
     * A selected position out of range falls back to the first image; for example, with 3 images
     * and position 5, index 0 is used. When the argument is missing, getInt gives 0.
     */
    private fun getShareImageInfo(): DsApiImageInfo? {
        return if (PostUtils.isMultiImageGallery(dsApiPost)) {
            val selectedImagePosition = arguments?.getInt(ARG_SELECTED_IMAGE_POSITION) ?: 0
            val imageInfoList = dsApiPost.imageGallery?.let {
                DsApiUtilities.scaleImageInfos(it, helperActivity.screenWidth, resources.displayMetrics.heightPixels / 2)
            } ?: return null

            if (selectedImagePosition < 0 || selectedImagePosition >= imageInfoList.size) {
                imageInfoList[0]
            } else {
                imageInfoList[selectedImagePosition]
            }
        } else {
            // A single-image post gets the image version chosen for the screen width. This may be
            // null, and then no image is shared.
            DsApiUtilities.postImageForWidth(dsApiPost, helperActivity.screenWidth)
        }
    }

    fun shareToInstagram(instagramShareType: ShareOption) {
        // The template is always built as Secondary, so it is squared; instagramShareType only
        // chooses the intent sent at the end.
        showShareDialog(ShareOption.Secondary) { result ->
            val taskFragment = SharePostTaskFragment.getOrCreate(parentFragmentManager)
            taskFragment.shareOnInstagram(dsApiPost, false) { (_, error) ->
                if (error != null && ErrorMessages.isFatal(error)) {
                    result.alertDialog.dismiss()
                    dismiss()
                    return@shareOnInstagram null
                }

                // The spinner is hidden before capture so it does not appear in the saved image.
                result.imageSharingTemplateBinding.progressContainer.visibility = View.GONE

                // The capture must happen while the dialog is still showing. saveViewAsImage
                // returns null for a zero-sized view, and then Instagram is not launched.
                val postImageUri: Uri? = saveViewAsImage(result.imageSharingTemplateBinding.root)
                result.alertDialog.dismiss()
                if (postImageUri == null) {
                    GenericDialogFragment.showDialog(activity, getString(R.string.error_default), false)
                    return@shareOnInstagram null
                }
                launchInstagramIntent(postImageUri, instagramShareType)
                null
            }
        }
    }

    /**
     * Calls back once the card is ready to capture: 500 ms after the image is drawn, right after
     * an image load failure (with the image hidden), or 500 ms after showing when there is no
     * image. Without a context, the callback gets a SharePostState built with false and no dialog
     * is shown.
     */
    private fun showShareDialog(instagramShareType: ShareOption, callback: (SharePostState) -> Unit) {
        val context = context ?: return callback(SharePostState(false))

        val imageSharingTemplate = ImageSharingTemplateBinding.inflate(LayoutInflater.from(context))

        // Only Secondary squares the card; stories (Tertiary) keep its natural shape.
        if (instagramShareType == ShareOption.Secondary) {
            fitViewToAspectRatio(imageSharingTemplate.root)
        }

        val alertDialog = ThemedAlertDialogBuilder(context)
            .setView(imageSharingTemplate.root)
            .create()

        // Carries the binding and the dialog to the callback, which must dismiss the dialog.
        val state = SharePostState()
        state.imageSharingTemplateBinding = imageSharingTemplate
        state.alertDialog = alertDialog

        imageSharingTemplate.progressContainer.visibility = View.VISIBLE
        val currentUser = CurrentUser.getInstance()
        BindingAdapters.loadImageWithFallback(
            imageSharingTemplate.userImage,
            currentUser.profileImageUrl,
            null,
            null,
            currentUser.userId,
            true,
            null,
            0,
        )

        imageSharingTemplate.username.text = currentUser.user.displayName

        val shareText = shareTextHolder.editorText
        if (!TextUtils.isEmpty(shareText)) {
            imageSharingTemplate.shareText.text = shareText
        } else {
            imageSharingTemplate.shareText.visibility = View.GONE
        }

        val imageInfo = getShareImageInfo()
        if (imageInfo != null) {
            val fullWidth: Int = helperActivity.screenWidth
            val fullHeight = imageSharingTemplate.image.maxHeight
            // Sizes the image to fit within the screen width and the view's maxHeight. If either
            // computed dimension is 0, the layout params are left unchanged.
            val finalSize = MediaView.computeFitSize(imageInfo.width, imageInfo.height, fullWidth, fullHeight)

            if (finalSize.width > 0 && finalSize.height > 0) {
                val imageLayoutParams = imageSharingTemplate.image.layoutParams as ConstraintLayout.LayoutParams
                imageLayoutParams.height = finalSize.height
                imageLayoutParams.width = finalSize.width
                imageSharingTemplate.image.layoutParams = imageLayoutParams
            }

            // Loads at exactly the fitted size. The memory cache is skipped for this load.
            Glide.with(context).load(imageInfo.url)
                .override(finalSize.width, finalSize.height)
                .skipMemoryCache(true)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        e?.printStackTrace()

                        imageSharingTemplate.image.post {
                            imageSharingTemplate.image.visibility = View.GONE
                            callback(state)
                        }

                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        imageSharingTemplate.image.post {
                            imageSharingTemplate.image.setImageDrawable(resource)
                            // Portrait images, where height is greater than width, are shown
                            // whole. Landscape and square images are cropped to fill; for example,
                            // 600x800 uses CENTER_INSIDE and 800x600 uses CENTER_CROP.
                            imageSharingTemplate.image.scaleType = if ((resource?.intrinsicHeight ?: 0) > (resource?.intrinsicWidth
                                    ?: 0)
                            ) {
                                ImageView.ScaleType.CENTER_INSIDE
                            } else {
                                ImageView.ScaleType.CENTER_CROP
                            }

                            // The 500 ms delay lets the new drawable render before the callback
                            // captures the view.
                            imageSharingTemplate.image.postDelayed({ callback(state) }, 500)
                        }

                        return true
                    }
                }).submit()
        } else {
            imageSharingTemplate.image.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(dsApiPost.title)) {
            imageSharingTemplate.title.text = dsApiPost.title
        } else {
            imageSharingTemplate.title.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(dsApiPost.description)) {
            imageSharingTemplate.body.text = dsApiPost.description
        } else {
            imageSharingTemplate.body.visibility = View.GONE
        }

        // The dialog must be showing so the card is laid out with a nonzero size when the callback
        // captures it.
        alertDialog.show()

        if (imageInfo == null) {
            imageSharingTemplate.root.postDelayed({ callback(state) }, 500)
        }
    }

    private fun shareToStory() {
        // The short URL is copied before capture. If copying fails, both the card dialog and the
        // sheet are closed.
        showShareDialog(ShareOption.Tertiary) { result ->
            copyShortUrl { success ->
                if (!success) {
                    result.alertDialog.dismiss()
                    dismiss()
                    return@copyShortUrl
                }

                result.imageSharingTemplateBinding.progressContainer.visibility = View.GONE

                val postImageUri = saveViewAsImage(result.imageSharingTemplateBinding.root)
                // On a failed capture, the error dialog is shown while the card dialog stays open.
                if (postImageUri == null) {
                    GenericDialogFragment.showDialog(activity, getString(R.string.error_default), false)
                    return@copyShortUrl
                }

                result.alertDialog.dismiss()
                // No package is set here; the ADD_TO_STORY action itself targets the Instagram
                // stories handler, and the flag grants read access to the saved image.
                val storiesIntent = Intent("com.instagram.share.ADD_TO_STORY")
                storiesIntent.setDataAndType(postImageUri, "image/jpeg")
                storiesIntent.putExtra(Intent.EXTRA_STREAM, postImageUri)
                storiesIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                try {
                    startActivity(storiesIntent)
                } catch (ex: RuntimeException) {
                    ex.printStackTrace()
                    GenericDialogFragment.showDialog(activity, activity?.getString(R.string.error_default), false)
                }
            }
        }
    }

    /**
     * Reports true only after the short URL is copied. A fatal error or a missing URL reports
     * false. If the context is gone, the callback is never invoked.
     */
    private fun copyShortUrl(callback: (Boolean) -> Unit) {
        val taskFragment = SharePostTaskFragment.getOrCreate(parentFragmentManager)
        taskFragment.shareOnInstagram(dsApiPost, false) { (shortenUrl, error) ->
            if (context == null) return@shareOnInstagram null
            if (error != null && ErrorMessages.isFatal(error)) {
                callback(false)
                return@shareOnInstagram null
            }
            if (shortenUrl == null) {
                callback(false)
                return@shareOnInstagram null
            }

            context?.let { it.copyToClipboard(shortenUrl.shortUrl, toast = getString(R.string.instagram_article_url_copied_msg)) }
            callback(true)
            null
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of the same size and inserts it into MediaStore
     * under a generated name. Returns null for a zero-sized view, a missing activity, or a runtime
     * failure, the last also showing an error dialog.
     */
    private fun saveViewAsImage(view: View): Uri? {
        if (view.width > 0 &&
            view.height > 0 &&
            activity != null &&
            activity?.contentResolver != null
        ) {
            try {
                val bitmap = Bitmap.createBitmap(
                    view.width,
                    view.height,
                    Bitmap.Config.ARGB_8888,
                )

                val canvas = Canvas(bitmap)
                view.draw(canvas)

                val outStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)

                return Uri.parse(MediaStore.Images.Media.insertImage(activity?.contentResolver, bitmap, IOUtils.buildPhotoName(), null))
            } catch (e: RuntimeException) {
                e.printStackTrace()
                GenericDialogFragment.showDialog(activity, getString(R.string.error_default), false)
                return null
            }
        }

        return null
    }

    // Makes the view square once laid out if its aspect ratio is more than 10% off 1:1
    private fun fitViewToAspectRatio(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout can fire before sizing, so the listener waits for nonzero dimensions and
                // then removes itself, so its own resize does not trigger it again.
                if (view.width == 0 || view.height == 0) {
                    return
                }

                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params: ViewGroup.LayoutParams = view.layoutParams
                val aspectRatio = (view.width.toFloat() / view.height).toDouble()

                // Only ratios outside 0.9 to 1.1 are changed. For example, 1080x800 gives 1.35, so
                // the height becomes 1080; 800x1000 gives 0.8, so the width becomes 1000.
                if (aspectRatio > POST_ALIGNED_ASPECT_RATIO + POST_ALIGNED_ASPECT_RATIO * 0.1) {
                    params.height = view.width
                    view.minimumHeight = view.width
                } else if (aspectRatio < POST_ALIGNED_ASPECT_RATIO - POST_ALIGNED_ASPECT_RATIO * 0.1) {
                    params.width = view.height
                    view.minimumWidth = view.height
                }

                view.layoutParams = params
            }
        })
    }

    /**
     * Primary sends ACTION_SEND restricted to the Instagram app through a chooser. Any other
     * option uses the ADD_TO_FEED action with a read grant. If no activity handles the intent, an
     * error dialog is shown.
     */
    fun launchInstagramIntent(postImageUri: Uri?, instagramShareType: ShareOption) {
        if (instagramShareType == ShareOption.Primary) {
            val instagramIntent = Intent(Intent.ACTION_SEND)
            instagramIntent.setDataAndType(postImageUri, "image/jpeg")
            instagramIntent.setPackage("com.instagram.android")
            instagramIntent.putExtra(Intent.EXTRA_STREAM, postImageUri)
            try {
                startActivity(Intent.createChooser(instagramIntent, "Share to"))
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
                GenericDialogFragment.showDialog(activity, getString(R.string.error_default), false)
            }
        } else {
            val instagramIntent = Intent("com.instagram.share.ADD_TO_FEED")
            instagramIntent.setDataAndType(postImageUri, "image/jpeg")
            instagramIntent.putExtra(Intent.EXTRA_STREAM, postImageUri)
            instagramIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                startActivity(instagramIntent)
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
                GenericDialogFragment.showDialog(activity, getString(R.string.error_default), false)
            }
        }
    }

    /**
     * The cast fails if the fragment is detached or hosted by any other activity type.
     */
    private val helperActivity: HelperActivity
        get() = activity as HelperActivity
}
