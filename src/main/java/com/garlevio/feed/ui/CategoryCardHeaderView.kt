/*
 * A fixed-height transparent header row holding one heading-styled text with a trailing arrow,
 * exposed as exploreView so callers can change it or attach behaviour.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.updateMarginsRelative
import com.garlevio.dscore.ui.components.DsTextView
import app.ui.toPx
import com.intel.sharehub.R

/**
 * Common Header for Category Cards
 */
class CategoryCardHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    val exploreView: AppCompatTextView

    init {
        // Width matches the parent and height is 80 converted by toPx; a parent that assigns its
        // own layout params replaces these.
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPx(80f))

        setLayoutParams(layoutParams)
        setBackgroundColor(Color.TRANSPARENT)

        /*
         Explore all Categories Button
         */
        exploreView = DsTextView(context).apply {
            // The same 16 value serves as the start margin, the end margin and the gap between the
            // text and its arrow drawable.
            val margin = toPx(16f)
            val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.updateMarginsRelative(start = margin, end = margin)
            // Relative start gravity keeps the text on the leading side in right-to-left layouts,
            // centred vertically within the 80 height.
            lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setLayoutParams(lp)

            setTextAppearance(R.style.FeedUi_Heading)
            setTextColor(0xFF1A1A1A.toInt())
            setText(R.string.explore_all_categories)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(context, R.drawable.explore_arrow), null)
            compoundDrawablePadding = margin
        }
        addView(exploreView)
    }

}
