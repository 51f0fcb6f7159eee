/*
 * Builds one square, numbered cell for a survey's question strip, labelled one-based and coloured
 * either grey or in the theme color.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.garlevio.android.voicestorm.VoiceStormApp

class SurveyQuestionIndex(context: Context, index: Int, current: Int, progress: Int, viewWidth: Int, margin: Int) : AppCompatTextView(context) {
  init {
    text = (index + 1).toString()
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    gravity = Gravity.CENTER
    val params = LinearLayout.LayoutParams(viewWidth, viewWidth)
    params.setMargins(margin, margin, margin, margin)
    layoutParams = params
    // Greyed only if past the progress and not current: with progress 2, index 3 is grey, index 2
    // is coloured, and index 5 is coloured when it is the current one.
    if (index > progress && index != current) {
      styleInactive()
    } else {
      styleActive()
    }
  }

  private fun styleInactive() {
    setBackgroundColor(Color.parseColor("#D2D2D2"))
    setTextColor(Color.BLACK)
  }

  private fun styleActive() {
    val themeColor = VoiceStormApp.getInstance().themeColor
    if (themeColor != null) {
      setBackgroundColor(themeColor.toInt())
    }
    setTextColor(Color.WHITE)
  }
}
