/*
 * Builds a 70-high white header with two texts placed by gravity inside one FrameLayout. A heading
 * sits at the top start, and a link with a small trailing arrow sits at the top end. Both are
 * exposed as properties so callers can change them or attach listeners.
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
import com.garlevio.dscore.ui.components.DsTextView
import app.ui.toPx
import com.intel.sharehub.R

/**
 * Common Header for Category Cards
 */
class CategoryNameHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    val subscribedView: AppCompatTextView
    val exploreView: AppCompatTextView

    init {

        // These are plain LayoutParams without margins; a parent that assigns its own params
        // replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPx(70f))
        setBackgroundColor(Color.WHITE)

        /*
         Subscribed Categories header text
         */
        subscribedView = DsTextView(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val marginSize = toPx(24f)
            lp.setMargins(0, marginSize, 0, 0)
            // Set after setMargins so the relative start margin of 16 applies in place of the zero
            // left and right margins.
            lp.marginStart = toPx(16f)
            lp.gravity = Gravity.TOP or Gravity.START
            setLayoutParams(lp)

            setText(R.string.subscribed_categories)
            setTextAppearance(R.style.FeedUi_Heading)
            setTextColor(0xFF1A1A1A.toInt())
        }
        addView(subscribedView)

        /*
         Explore all Categories Button
         */
        exploreView = DsTextView(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // The link's top margin is 26 against 24 for the heading. Its end-relative gravity
            // keeps it on the trailing side in right-to-left layouts.
            lp.setMargins(0, toPx(26f), 0, 0)
            lp.marginEnd = toPx(16f)
            lp.gravity = Gravity.TOP or Gravity.END
            setLayoutParams(lp)

            setTextAppearance(R.style.FeedUi_Link)
            setTextColor(0xFF1A1A1A.toInt())
            setText(R.string.explore)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(context, R.drawable.explore_arrow_small), null)
            // The gap between the link text and its arrow matches the 16 end margin.
            compoundDrawablePadding = toPx(16f)
        }
        addView(exploreView)

    }

}
