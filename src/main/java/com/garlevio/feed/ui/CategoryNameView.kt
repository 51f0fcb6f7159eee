/*
 * A full-width row that shows a category thumbnail, a name of up to two lines, a small badge dot
 * on the end side and an optional bottom divider. The constructor builds the four children in
 * code, gives each a generated id and then places them with a ConstraintSet. bind fills the row
 * from a CategoryModel. It loads the image through Glide, or, when there is no URL, swaps the
 * image background for a tinted placeholder held in a cache shared by all instances. It then sets
 * the text, badge, divider and bottom padding.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.toPx as dpToPixels
import app.category.CategoryModel
import com.intel.sharehub.R

class CategoryNameView : ConstraintLayout {
    /**
     * bind adds entries to the map lazily and nothing removes them, so it holds one drawable for
     * each distinct color seen while the process lives.
     */
    companion object {
        // Tinted placeholder backgrounds, shared per color
        private val backgroundByColor = mutableMapOf<Int, Drawable>()
    }

    /**
     * All four children are created and added in the constructor, so these references are set once
     * construction returns.
     */
    val imageView: AppCompatImageView
    val nameView: AppCompatTextView
    val badgeView: AppCompatImageView
    val dividerView: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // The 16dp value is used for the outer start and end insets and for the gap between image
        // and text. The 8dp value is used for the image's top and bottom inset, the gap before the
        // badge, and the badge's own width and height.
        val startMargin = dpToPixels(16f)
        val margin = dpToPixels(8f)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.WHITE)
        imageView = AppCompatImageView(context).apply {
            // 66.66667 by 50 dp gives the thumbnail a 4:3 aspect ratio.
            layoutParams = LayoutParams(dpToPixels(66.66667f), dpToPixels(50f))
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            // bind checks this placeholder for a GradientDrawable and replaces it with a tinted
            // copy when the model has no image URL.
            setBackgroundResource(R.drawable.category_image_placeholder)
        }
        addView(imageView)
        nameView = AppCompatTextView(context).apply {
            // A width of 0 together with the start and end constraints below makes the text fill
            // the space between the image and the badge.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            id = ViewCompat.generateViewId()
            textSize = 17f
            setTextColor(0xFF1A1A1A.toInt())
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }
        addView(nameView)
        badgeView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(margin, margin)
            id = ViewCompat.generateViewId()
            setImageResource(R.drawable.badge_dot)
            // bind later switches the badge between VISIBLE and INVISIBLE. INVISIBLE keeps its 8dp
            // slot, so the name's end constraint does not shift.
            visibility = View.VISIBLE
        }
        addView(badgeView)
        dividerView = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dpToPixels(1f))
            id = ViewCompat.generateViewId()
            setBackgroundColor(0xFFE6E6E6.toInt())
            // It stays hidden until a model asks for a divider; GONE takes no space in the layout.
            visibility = View.GONE
        }
        addView(dividerView)
        val constraintSet = ConstraintSet().apply {
            // clone copies the layout params of the children already added, so it has to run after
            // every addView above. The connections made afterwards then extend that copy.
            clone(this@CategoryNameView)
            // imageView
            connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, startMargin)
            connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin)
            connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margin)
            // badgeView
            connect(badgeView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, startMargin)
            connect(badgeView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(badgeView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            // nameView
            connect(nameView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, startMargin)
            connect(nameView.id, ConstraintSet.END, badgeView.id, ConstraintSet.START, margin)
            connect(nameView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(nameView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            setHorizontalBias(nameView.id, 0f)
            // dividerView
            connect(dividerView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(dividerView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(dividerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        }
        constraintSet.applyTo(this)
    }

    fun bind(model: CategoryModel) {
        // A null URL is treated like an empty one and takes the placeholder branch.
        val imageUrl = model.imageUrl ?: ""
        if (imageUrl.isEmpty()) {
            // Clearing cancels any Glide request still pending for this view from an earlier bind,
            // so a late load cannot overwrite the placeholder.
            Glide.with(context).clear(imageView)
            imageView.setImageBitmap(null)
            val background = imageView.background
            // The tint is only applied when the current background is a GradientDrawable; any
            // other background is left as it is.
            if (background is GradientDrawable) {
                val backgroundColor = CategoryColors.colorFor(model.colorKey)
                if (!backgroundByColor.containsKey(backgroundColor)) {
                    // newDrawable().mutate() yields a copy with its own state, so setColor does
                    // not recolor other drawables built from the same resource. Two models whose
                    // colorKey maps to the same color reuse this one cached instance.
                    backgroundByColor[backgroundColor] = (background.constantState!!.newDrawable().mutate() as GradientDrawable).apply {
                        setColor(backgroundColor)
                    }
                }
                imageView.background = backgroundByColor[backgroundColor]
            }
        } else {
            // URLs with the android.resource scheme point at app resources. Those skip both
            // Glide's memory cache and its disk cache, while other URLs cache the fetched source
            // data on disk.
            val isAppImage = imageUrl.startsWith("android.resource")
            Glide.with(context)
                .load(imageUrl)
                .skipMemoryCache(isAppImage)
                .diskCacheStrategy(if (isAppImage) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA)
                .transform(
                    CenterCrop(),
                    RoundedCorners(dpToPixels(4f))
                )
                .into(imageView)
        }
        nameView.text = model.name
        badgeView.visibility = if (model.showBadge) View.VISIBLE else View.INVISIBLE
        dividerView.visibility = if (model.showDivider) View.VISIBLE else View.GONE
        // isLast is nullable. Only true adds 16dp of bottom padding; false or null set it back to
        // 0, so an earlier bind's extra space does not linger.
        val paddingBottom = if (model.isLast == true) dpToPixels(16f) else 0
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }
}
