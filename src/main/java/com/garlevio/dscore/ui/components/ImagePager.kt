/*
 * Shows a full-screen, swipeable gallery of images over a translucent dark background, with a
 * close button at the top-left and a centred index label above the pager. The outer view builds
 * its children in code and places them with a ConstraintSet. The inner adapter builds each page,
 * sizes the image to fit the space left after its caption, and loads it with Glide. Tapping any
 * image flips the shared showingTextViews flag, which hides or shows the captions, label and close
 * button together. A page-change callback keeps the label current, and the companion show() opens
 * the gallery inside ImagePagerFragment.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import app.ui.DensityUtils
import app.ui.dpToPx
import geometry.SizeScaler
import com.intel.sharehub.R
import app.resources.StringIds

class ImagePager @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0,
                                           defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    val viewPager: ViewPager2
    val indexLabel: AppCompatTextView
    /**
     * Public so the host can attach its own click handling; ImagePagerFragment uses it to dismiss
     * the dialog.
     */
    val closeButton: IconButton

    /**
     * The getter casts, so only ImageAdapter instances should be placed on viewPager.
     */
    var adapter: ImageAdapter?
        get() = viewPager.adapter as ImageAdapter?
        set(value) {
            viewPager.adapter = value
            // Runs after the assignment so the callback's adapter lookup sees the new item count;
            // with a null adapter the callback does nothing and the label keeps its old text.
            pageChangeCallback?.onPageSelected(0)
        }

    var currentItem: Int
        get() = viewPager.currentItem
        set(value) {
            // Jumps without the smooth-scroll animation, which suits restoring a saved page;
            // ImagePagerFragment sets the adapter first so there are pages to select.
            viewPager.setCurrentItem(value, false)
        }

    /**
     * Read by every page holder and by the overlay controls, so one tap changes all of them at
     * once.
     */
    var showingTextViews = true

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback

    /**
     * Inner so each holder can read showingTextViews, indexLabel, closeButton and the pager's
     * size.
     */
    inner class ImageAdapter(private val images: List<ImagePagerModel>) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The ids come from createItemLayout; the throw makes a missing child fail when the
             * holder is created rather than at a later access.
             */
            private val imageView: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.image)
                    ?: throw NullPointerException("Missing ImageView")
            private val textView: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.text)
                    ?: throw NullPointerException("Missing TextView")

            /**
             * Measures the caption as it would wrap at the ImagePager's width minus its start and
             * end margins, then adds its top and bottom margins. bind sets the text first, so the
             * height reflects the new caption. Example: with the 16dp, 16dp and 8dp margins from
             * createItemLayout on a density of 2, a width of 1080 is measured at 1016px, and a
             * 40px caption gives 32 + 16 + 40 = 88px.
             */
            private fun getTextTotalHeight(): Int {
                // Measure the TextView using this view's width, and accounting for horizontal insets
                val width = this@ImagePager.width - if (textView.layoutParams is MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginStart(textView.layoutParams as MarginLayoutParams)
                } else {
                    0
                } - if (textView.layoutParams is MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginEnd(textView.layoutParams as MarginLayoutParams)
                } else {
                    0
                }
                // AT_MOST lets short captions stay narrower than the limit; the UNSPECIFIED height
                // lets the view report its full height, up to its three-line cap.
                val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                textView.measure(widthSpec, heightSpec)

                // Total height taken by the TextView, including its vertical margins
                return (if (textView.layoutParams is MarginLayoutParams) {
                    (textView.layoutParams as MarginLayoutParams).topMargin
                } else 0) + (if (textView.layoutParams is MarginLayoutParams) {
                    (textView.layoutParams as MarginLayoutParams).bottomMargin
                } else 0) + textView.measuredHeight
            }

            /**
             * The model's size is used only when SizeValidator accepts it, in which case
             * SizeScaler.scaleToFit adapts it to the available box; otherwise the image takes the
             * whole box. LinearLayout params are used because the image sits in a vertical
             * LinearLayout, and CENTER_HORIZONTAL centres a narrower image over the caption.
             */
            private fun applyImageSize(size: Size, availableWidth: Int, availableHeight: Int) {
                val calculatedSize = if (SizeValidator.isValid(size)) {
                    SizeScaler
                            .scaleToFit(size.width, size.height, availableWidth, availableHeight)
                } else {
                    Size(availableWidth, availableHeight)
                }
                imageView.layoutParams = LinearLayout.LayoutParams(calculatedSize.width, calculatedSize.height).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            fun bind(imagePagerModel: ImagePagerModel) {
                // Bind TextView
                textView.text = imagePagerModel.name
                // INVISIBLE rather than GONE keeps the caption's space, so the height subtracted
                // below is the same whether or not captions are shown.
                textView.visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE

                val maxWidth = this@ImagePager.viewPager.width
                // Example: a 1080x1920 pager with an 88px caption block leaves a 1080x1832 box for
                // the image.
                val maxHeight = this@ImagePager.viewPager.height - getTextTotalHeight()
                applyImageSize(imagePagerModel.size, maxWidth, maxHeight)

                // Bind ImageView
                Glide.with(itemView).load(imagePagerModel.url).into(imageView)

                // Every page's image carries this same toggle. It updates the two overlay views
                // directly; the captions read the flag only in bind and createItemLayout, so all
                // pages must be rebound, which also reruns their sizing and Glide loads.
                imageView.setOnClickListener {
                    showingTextViews = !showingTextViews
                    indexLabel.visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE
                    closeButton.visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE

                    // Notify after updating state so the item views pick up the new visibility
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Builds a full-size FrameLayout that centres a wrap-content vertical LinearLayout, image
         * above caption. The caption margins set here are the ones getTextTotalHeight reads back.
         */
        private fun createItemLayout(): View {
            return FrameLayout(context).apply {
                addView(LinearLayout(context).apply linearLayout@{
                    orientation = LinearLayout.VERTICAL

                    addView(AppCompatImageView(context).apply {
                        id = R.id.image
                    })
                    addView(AppCompatTextView(context).apply {
                        id = R.id.text

                        setTextColor(Color.WHITE)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

                        maxLines = 3
                        ellipsize = TextUtils.TruncateAt.END

                        if (isInEditMode) {
                            text = "Image Name"
                        }

                        // New pages take the current toggle state, so pages created after a tap
                        // match those already shown.
                        visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE
                    }, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        this@linearLayout.context.dpToPx(16f).let {
                            marginStart = it
                            topMargin = it
                            marginEnd = it
                        }
                        bottomMargin = this@linearLayout.context.dpToPx(8f)
                    })
                }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                // MATCH_PARENT is needed because ViewPager2 requires each page to fill the whole
                // pager.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(createItemLayout())
        }

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.bind(images[position])
        }
    }

    /**
     * Children are added before the ConstraintSet clones this layout, since the clone copies the
     * children by their generated ids; the callback is registered last, once indexLabel exists.
     */
    init {
        setBackgroundColor(0xCC000000.toInt())

        closeButton = IconButton(context).apply {
            id = ViewCompat.generateViewId()
            setIcon(R.drawable.close)
            setTint(Color.WHITE)
        }
        addView(closeButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        indexLabel = AppCompatTextView(context).apply {
            id = ViewCompat.generateViewId()

            if (isInEditMode) {
                text = "1 of 6"
            }

            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        }
        addView(indexLabel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        viewPager = ViewPager2(context).apply {
            id = ViewCompat.generateViewId()

            setBackgroundColor(Color.TRANSPARENT)
        }
        // Height 0 means the pager's height comes from its top and bottom constraints, filling the
        // space from below the label to the bottom edge.
        addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, 0)

        ConstraintSet().apply {
            clone(this@ImagePager)

            val padding = DensityUtils.dpToPx(context, 16f)

            // Close Button -> fixed to the top-left
            connect(closeButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, padding)
            connect(closeButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, padding)

            // Index Label -> centered horizontally, at the top above the pager
            connect(indexLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(indexLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(indexLabel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, padding)

            // ViewPager synced to the parent's boundaries, except for the index label position
            connect(viewPager.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(viewPager.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(viewPager.id, ConstraintSet.TOP, indexLabel.id, ConstraintSet.BOTTOM, DensityUtils.dpToPx(context, 8f))
            connect(viewPager.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

            applyTo(this@ImagePager)
        }

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                adapter?.let {
                    // The label shows a one-based position against the total: selecting position 2
                    // of 6 items passes 3 and 6 to the format string.
                    indexLabel.text = resources.getString(StringIds.imageIndex, position + 1, it.itemCount)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    companion object {

        /**
         * Does nothing when a fragment with this tag is already found. The keys written here must
         * match the ones ImagePagerFragment reads, and the list is copied into an ArrayList for
         * the bundle.
         */
        fun show(fm: FragmentManager, imageList: List<ImagePagerModel>, initialItem: Int) {
            if (fm.findFragmentByTag(ImagePagerFragment.getFragmentTag()) == null) {
                ImagePagerFragment().apply {
                    arguments = bundleOf("BUNDLE_IMAGES" to ArrayList(imageList), "BUNDLE_INITIAL_ITEM" to initialItem)
                }.show(fm, ImagePagerFragment.getFragmentTag())
            }
        }
    }
}
