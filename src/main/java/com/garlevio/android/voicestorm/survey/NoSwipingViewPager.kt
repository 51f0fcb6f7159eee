package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.ui.AttrIds

/**
 * Custom [ViewPager] implementation with ability to disable swiping
 */
class NoSwipingViewPager : ViewPager {
  /**
   * The flag indicating whether swiping is enabled
   */
  private var enableSwiping = false

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    readAttributes(attrs)
  }

  /**
   * Gets the value of [.enableSwiping] from attribute set
   */
  private fun readAttributes(attrs: AttributeSet?) {
    val a = context.obtainStyledAttributes(attrs, AttrIds.NoSwipingViewPager)
    // Index 0 of the styled-attribute array. Swiping stays disabled when the attribute is absent.
    enableSwiping = a.getBoolean(0, false)
    a.recycle()
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // While disabled, touches are never intercepted, so child views keep receiving them and a drag
    // never starts paging.
    return enableSwiping && super.onInterceptTouchEvent(ev)
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return enableSwiping && super.onTouchEvent(ev)
  }

  fun setEnableSwiping(enableSwiping: Boolean) {
    this.enableSwiping = enableSwiping
  }
}
