/*
 * Lets an outside listener decide whether this relative layout takes touch gestures away from its
 * children.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * A [RelativeLayout] that delegates touch event interception to a listener.
 */
class TouchEventInterceptableRelativeLayout : RelativeLayout, InterceptTouchable {
  /**
   * Must be set before the first touch reaches the layout; reading the lateinit field earlier
   * throws.
   */
  private lateinit var onInterceptTouchEventListener: InterceptTouchable.OnInterceptTouchListener

  override fun setOnInterceptTouchEventListener(listener: InterceptTouchable.OnInterceptTouchListener) {
    onInterceptTouchEventListener = listener
  }

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    // Returning true makes the layout take the gesture from its children.
    return onInterceptTouchEventListener.onInterceptTouchEvent(this, event)
  }
}
