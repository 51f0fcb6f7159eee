/*
 * Horizontal bar of equal-width tappable segments, each showing an optional tinted icon and a
 * short label centered together. addSegment builds each segment in code and appends it, so
 * segments and contents read the views back in the order they were added. contents depends on
 * every segment holding the image as child 0 and the text as child 1, which addSegment guarantees.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.garlevio.android.voicestorm.VoiceStormApp
import com.intel.sharehub.R
import app.util.Utilities

class SegmentView : LinearLayout {

  /**
   * Property initializers run after the superclass constructor and before the constructor body.
   * Because of that, context is available here and the values are ready for the padding set below.
   */
  private val spacing: Int = Utilities.dpToPx(context, 8f)

  private val iconSize: Int = Utilities.dpToPx(context, 20f)

  /**
   * Recomputed from the child views on every read, not cached.
   */
  internal val segments: List<CharSequence?>
    get() = contents.map { it.second?.text }.toList()
  internal val contents: List<Pair<AppCompatImageView, AppCompatTextView>>
    get() = children.map(SegmentContentMapper).toList()

  constructor(context: Context) : this(context, null, 0)

  constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    orientation = HORIZONTAL
    setPaddingRelative(spacing, 0, spacing, 0)
    setBackgroundColor(0xFFFFFFFF.toInt())
    dividerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_segment_vertical_divider)
    // In a horizontal layout, dividerPadding insets the middle dividers at top and bottom, here by
    // 8dp.
    dividerPadding = spacing
    showDividers = SHOW_DIVIDER_MIDDLE
    // Starts at 0 and grows by one per segment, so it equals the number of segments added through
    // addSegment.
    weightSum = 0f
  }

  @JvmOverloads
  fun addSegment(icon: Int = 0, color: Int = VoiceStormApp.getInstance().getThemeColor()
    ?: 0xFFCCCCCC.toInt(), textId: Int, listener: View.OnClickListener?) {
    // An icon of 0 means no icon. The image view is still created so the child order stays fixed,
    // but it is set to GONE.
    val iconDrawable = if (icon != 0) ContextCompat.getDrawable(context, icon) else null
    val textChars = context.getText(textId)
    val layout = ConstraintLayout(context)
    layout.setBackgroundResource(R.drawable.bg_segment_ripple)
    layout.setOnClickListener(listener)
    val iconView = AppCompatImageView(context).also { image ->
      image.id = ViewCompat.generateViewId()
      layout.addView(image, ConstraintLayout.LayoutParams(iconSize, iconSize))
    }
    if (iconDrawable != null) {
      iconView.setImageDrawable(iconDrawable)
      iconView.visibility = View.VISIBLE
      iconView.imageTintList = ColorStateList.valueOf(color)
    } else {
      iconView.visibility = View.GONE
    }
    val textView = AppCompatTextView(context).also { label ->
      label.id = ViewCompat.generateViewId()
      label.gravity = Gravity.CENTER_VERTICAL
      label.text = textChars
      label.textSize = 12f
      label.setTextColor(0xFF1A1A1A.toInt())
      layout.addView(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    val set = ConstraintSet()
    set.clone(layout)
    set.connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
    set.connect(iconView.id, ConstraintSet.END, textView.id, ConstraintSet.START, 0)
    set.connect(iconView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
    set.connect(iconView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
    // keep icon and text centered together as one packed chain
    set.setHorizontalChainStyle(iconView.id, ConstraintSet.CHAIN_PACKED)
    set.connect(textView.id, ConstraintSet.START, iconView.id, ConstraintSet.END, spacing)
    set.connect(textView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
    set.connect(textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
    set.connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
    set.applyTo(layout)
    // Each segment gets weight 1 out of a weightSum equal to the segment count, so three segments
    // each take a third of the width left after padding and margins. With 8dp padding on the bar
    // and 8dp margins on each segment, neighbours sit at least 16dp apart.
    addView(layout, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).also { params ->
      params.marginStart = spacing
      params.marginEnd = spacing
    })
    weightSum++
  }

  /**
   * Same as addSegment with the default tint color.
   */
  fun addThemedSegment(icon: Int, textId: Int, listener: View.OnClickListener?) {
    addSegment(icon = icon, textId = textId, listener = listener)
  }
}
