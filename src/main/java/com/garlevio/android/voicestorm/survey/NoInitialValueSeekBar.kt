/*
 * Hides the seek bar's thumb until the user touches or drags it, so an unanswered slider shows no
 * chosen value. The hasNoValue setter swaps between a transparent placeholder and the real,
 * theme-tinted thumb, and the bar listens to itself so that touching it reveals the thumb.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.garlevio.android.voicestorm.VoiceStormApp

/**
 * Implement initialy hidden thumb on SeekBar and remove it after the slider is pressed.
 */
class NoInitialValueSeekBar : AppCompatSeekBar, SeekBar.OnSeekBarChangeListener {

  private var thumbDrawable: Drawable? = null
  private var noValueThumb: Drawable? = null
  var hasNoValue = false
    set(value) {
      field = value
      updateThumb()
    }
  /**
   * Declared after the fields so their null initializers run before setup, not over the values
   * setup stores.
   */
  init {
    setup()
  }

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private fun setup() {
    thumbDrawable = thumb
    val themeColor = VoiceStormApp.getInstance().themeColor
    if (themeColor != null) {
      val color = themeColor.toInt()
      progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
      thumbDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
    noValueThumb = object : ColorDrawable(Color.TRANSPARENT) {
      // The placeholder reports the real thumb's size, so the bar's layout and padding stay the
      // same when the thumbs swap.
      override fun getIntrinsicHeight(): Int = thumbDrawable!!.intrinsicHeight
      override fun getIntrinsicWidth(): Int = thumbDrawable!!.intrinsicWidth
    }
    hasNoValue = true
    setOnSeekBarChangeListener(this)
  }

  private fun updateThumb() {
    if (hasNoValue) {
      thumb = noValueThumb
      // With a transparent thumb, a split track would leave a visible gap where the thumb sits.
      splitTrack = false
    } else {
      thumb = thumbDrawable
      splitTrack = true
    }
  }

  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    // Only user drags reveal the thumb; progress set from code keeps it hidden.
    if (this === seekBar && fromUser) {
      hasNoValue = false
    }
  }

  override fun onStartTrackingTouch(seekBar: SeekBar) {
    hasNoValue = false
  }

  override fun onStopTrackingTouch(seekBar: SeekBar) {

  }
}
