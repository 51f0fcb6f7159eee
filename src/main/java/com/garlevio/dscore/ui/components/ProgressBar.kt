/*
 * Stacks a horizontal platform progress bar and a bold label, formatted with the current value,
 * inside one FrameLayout. Every constructor funnels into init, which builds both children, applies
 * styled attributes and tints the bar. The selected flag picks one of two bar colors and one of
 * two text colors through updateColors, and setSelected calls it only on a real change. Progress
 * goes through the one-argument setProgress, which updates bar and label together. The
 * three-argument form sets selection first and can animate up to the target.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.resources.ColorIds
import com.intel.sharehub.R
import app.resources.StringIds
import app.resources.StyleableIds
import app.ui.dpToPx
import app.ui.getDrawable
import app.ui.spToPx
import ui.state.FeatureConfig

class ProgressBar : FrameLayout {
    companion object

    private lateinit var progressBar: android.widget.ProgressBar
    private lateinit var progressText: TextView

    /**
     * Theme colors used as defaults; init may replace both from styled attributes before the first
     * tint.
     */
    private var unselectedColor = context.getColor(ColorIds.progressDefault)
    private var selectedColor = context.getColor(ColorIds.progressSelected)

    /**
     * Label colors are fixed here and are never read from attributes.
     */
    private var unselectedTextColor = Color.parseColor("#1A1A1A")
    private var selectedTextColor = Color.parseColor("#FFFFFF")

    /**
     * Re-tints only on a real change. The initializer stores the field directly, so init tints the
     * bar itself after updateColors().
     */
    var color = unselectedColor
        set(value) {
            if (field != value) {
                field = value
                progressBar.progressTintList = ColorStateList.valueOf(field)
            }
        }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        progressBar = android.widget.ProgressBar(
            context, null, android.R.attr.progressBarStyleHorizontal
        )

        progressBar.progressDrawable = context.getDrawable(R.drawable.progressDrawable)

        val params = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        // The bar fills the parent, with 25dp as the floor for its height.
        params.gravity = Gravity.CENTER_VERTICAL
        progressBar.minimumHeight = context.dpToPx(25f)
        // Also apply the minimum height through setMinHeight where supported
        if (FeatureConfig.minHeightSupported()) {
            progressBar.minHeight = progressBar.minimumHeight
        }
        progressBar.layoutParams = params

        progressText = TextView(context)
        progressText.paint.let {
            it.isFakeBoldText = true
        }
        progressText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.spToPx(11f)
        )

        val textParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        textParams.marginStart = context.dpToPx(8f)
        textParams.gravity = Gravity.CENTER_VERTICAL
        progressText.layoutParams = textParams

        // The label is added after the bar, so the FrameLayout draws it on top, 8dp in from the
        // start edge.
        addView(progressBar)
        addView(progressText)

        val attributes = context.theme
            .obtainStyledAttributes(attrs, StyleableIds.progressBar, defStyle, 0)

        // This must follow the creation of both children, because a change of selection runs
        // updateColors, which touches both. When the attribute is true, this tints with the
        // default selected color, and the updateColors call below corrects it once the attribute
        // colors are read.
        isSelected = attributes.getBoolean(StyleableIds.progressBarSelected, false)
        // The fallback is the bar's current value, so a missing attribute still goes through
        // setProgress and fills in the empty label.
        setProgress(attributes.getInt(StyleableIds.progressBarProgress, getProgress()))
        selectedColor = attributes.getColor(StyleableIds.progressBarSelectedColor, selectedColor)
        unselectedColor = attributes.getColor(StyleableIds.progressBarColor, unselectedColor)
        attributes.recycle()

        updateColors()
        // Needed because the color setter skips equal values. For example, an unselected bar with
        // no color attribute keeps color equal to unselectedColor, so updateColors assigns nothing
        // new and the bar would never be tinted.
        progressBar.progressTintList = ColorStateList.valueOf(color)
    }

    fun setProgress(progress: Int) {
        // Only update if we're going to change something
        if (progressBar.progress == progress && !progressText.text.isNullOrEmpty()) {
            return
        }
        progressBar.progress = progress
        progressText.text = context.getString(StringIds.progressText, progress)
    }

    /**
     * Returns before calling super on a repeated value, so updateColors runs only on a real
     * change.
     */
    override fun setSelected(selected: Boolean) {
        if (isSelected == selected) {
            return
        }
        super.setSelected(selected)
        updateColors()
    }

    /**
     * A shortcut method which both animates the change and sets selected if you want
     */
    fun setProgress(progress: Int, selected: Boolean = isSelected, animate: Boolean = false) {
        // Applied before the progress changes, so the colors are already right when the first
        // frame lands.
        isSelected = selected
        if (animate) {
            // Always counts up from 0 to the target over 500ms, whatever the current progress, so
            // an animated call refills the bar from empty.
            val animator = ValueAnimator.ofInt(0, progress).apply {

                interpolator = AccelerateInterpolator()
                startDelay = 0
                duration = 500
                addUpdateListener {
                    // Resolves to the one-argument overload, because Kotlin prefers the candidate
                    // that needs no default arguments; frames that repeat a value hit its early
                    // return.
                    setProgress(it.animatedValue as Int)
                }
            }
            animator.start()
        } else {
            setProgress(progress)
        }
    }

    fun getProgress(): Int {
        return progressBar.progress
    }

    /**
     * Goes through the color setter, so the bar is re-tinted only when the chosen color differs
     * from the current one, while the text color is set on every call.
     */
    private fun updateColors() {
        if (isSelected) {
            color = selectedColor
            progressText.setTextColor(selectedTextColor)
        } else {
            color = unselectedColor
            progressText.setTextColor(unselectedTextColor)
        }
    }
}
