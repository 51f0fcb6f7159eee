/*
 * Shows a post's picture as a thumbnail: landscape images are cropped to fill the frame, and
 * portrait images are shown whole on top of a blurred copy of themselves. The constructor builds
 * two layers: a cropping image view at the bottom, and a blur view on top that holds a fitted
 * image view and a video badge in the bottom-end corner. Assigning post runs loadImage, which
 * resets the portrait layer, picks an image for the view's width and loads it with Glide into a
 * custom target. That target fills both layers and turns blur on only for portrait images, and it
 * hands drawables to DrawableRecycler when they are shown and when they are cleared.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import blur.BlurProcessor
import com.bumptech.glide.Glide
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.intel.sharehub.R
import app.ui.DensityUtils
import eightbitlab.com.blurview.BlurView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class PostImageThumbnail @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bottom layer: the loaded drawable is always set here, cropped to fill the frame, and it is
     * what the blur layer samples.
     */
    val landscapeImageView: AppCompatImageView
    /**
     * Lives inside the blur view and fits the image without cropping; it is visible only while a
     * portrait image is shown.
     */
    val portraitImageView: AppCompatImageView
    /**
     * Top layer: it is added after the landscape view so it draws over it, and its blur stays off
     * until a portrait image is ready.
     */
    val blurView: BlurView
    val videoIndicator: AppCompatImageView

    /**
     * Every assignment reloads, even of the same post; the default empty post is never loaded,
     * because the initializer does not run the setter.
     */
    var post: DsApiPost = DsApiPost()
        set(value) {
            field = value
            loadImage()
        }

    init {

        landscapeImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.bg_borders_carousel_post_image)
            contentDescription = context.getText(R.string.post_image_description)
            visibility = View.VISIBLE
            // Layout previews get a placeholder, since no post is ever loaded there.
            if (isInEditMode) {
                setImageResource(R.drawable.post_placeholder_image)
            }
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(landscapeImageView)

        // The portrait image and the badge are children of the blur view, so they draw above the
        // blurred backdrop.
        val blur = BlurView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        portraitImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.bg_borders_carousel_post_image)
            contentDescription = context.getText(R.string.post_image_description)
            if (isInEditMode) {
                setImageResource(R.drawable.post_placeholder_image)
            }
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        blur.addView(portraitImageView)

        videoIndicator = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            contentDescription = context.getText(R.string.video_indicator_description)
            setImageResource(R.drawable.ic_video_indicator)

            // Pins the badge to the bottom-end corner with an 8dp margin, converted to pixels.
            val parmas = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM)
            val margin = DensityUtils.dpToPx(context, 8f)
            parmas.setMargins(margin, margin, margin, margin)
            layoutParams = parmas
        }
        blur.addView(videoIndicator)
        blurView = blur

        addView(blurView)
    }

    private fun loadImage() {

        // Clears any previous portrait state first, so an old portrait image or blur does not
        // linger while the next image loads.
        blurView.setBlurEnabled(false)
        portraitImageView.visibility = View.INVISIBLE
        portraitImageView.setImageDrawable(null)

        // The badge appears only for video posts; GONE takes it out of layout entirely.
        videoIndicator.visibility = if (post.getPostType() == DsApiEnums.ArticleTypeEnum.Video) View.VISIBLE else View.GONE

        // The width passed is the one requested in the layout params, not the measured width.
        val imageDesc = DsApiUtilities.pickBestImage(post.images, layoutParams.width)

        // A null descriptor or an empty url falls through to the plain placeholder load below.
        if (!imageDesc?.url.isNullOrEmpty()) {
            // Example: 600x800 is portrait and gets the blur treatment; 800x600 and 800x800 are
            // not portrait.
            val isPortrait = imageDesc!!.width < imageDesc.height // flag images that are portrait oriented, applying blur view for an enjoyable viewing without cropping image..

            // Skips the memory cache but keeps every version on disk. The target is bound to this
            // frame, so a later load into it clears this request through onResourceCleared.
            Glide.with(context).asDrawable().load(imageDesc.url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.post_placeholder_image)
                .into(object : CustomViewTarget<PostImageThumbnail, Drawable>(this@PostImageThumbnail) {
                    // Hands both old drawables to the recycler, puts the placeholder in the back,
                    // and returns the portrait layer to its hidden, unblurred state.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        DrawableRecycler.recycle(landscapeImageView.drawable)
                        landscapeImageView.setImageDrawable(placeholder)
                        DrawableRecycler.recycle(portraitImageView.drawable)
                        blurView.setBlurEnabled(false)
                        portraitImageView.visibility = View.INVISIBLE
                        portraitImageView.setImageDrawable(null)

                    }

                    // One drawable serves both layers: cropped in the back, and fitted in front
                    // when the image is portrait.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        landscapeImageView.setImageDrawable(resource)

                        if (isPortrait) {
                            portraitImageView.visibility = View.VISIBLE
                            // Blurs this frame's own content (the cropped image) with radius 5.
                            // Auto update is off and the matrix is fixed, so the blur is computed
                            // once rather than on every frame.
                            blurView.setupWith(this@PostImageThumbnail).setBlurAlgorithm(BlurProcessor(context))
                                .setBlurRadius(5f).setBlurAutoUpdate(false).setHasFixedTransformationMatrix(true).setBlurEnabled(true)

                            portraitImageView.setImageDrawable(resource)
                        }

                        // Marks the drawable as in use; this pairs with the recycle calls in
                        // onResourceCleared.
                        DrawableRecycler.retain(resource)
                    }

                    // Only the back layer gets the placeholder; the portrait layer stays hidden
                    // from the reset in loadImage.
                    override fun onLoadFailed(placeholder: Drawable?) {
                        landscapeImageView.setImageDrawable(placeholder)
                    }
                })
        } else {
            // Without a usable url, the placeholder goes straight into the cropped view, with no
            // disk caching.
            Glide.with(context).load(R.drawable.post_placeholder_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(landscapeImageView)
        }
    }

}
