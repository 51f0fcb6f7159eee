package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.intel.sharehub.R
import java.util.Timer
import java.util.TimerTask

/**
 *  A horizontal LinearLayout holding three drawable dots.
 *
 *  On every timer tick the next dot is tinted with the active color
 *  and the previously highlighted dot gets the inactive color again.
 */
class MultiDotLoadingView : LinearLayout {

  constructor(context: Context) : super(context) {
    init(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    init(context)
  }

  private var currentDot: ImageView? = null
  private var previousDot: ImageView? = null
  private var timerTask: TimerTask? = null
  private var running: Boolean = false

  /**
   * Tick period in ms. With three dots, each dot lights once every 600 ms.
   */
  val repeatInterval: Long = 200

  private val dotCount = 3
  private val inactiveColor = Color.parseColor("#C5C9F9")
  private val activeColor = Color.parseColor("#636DF8")
  private val dotLayoutParams: LayoutParams = LayoutParams(
    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
  )

  //Simple Timer implementation
  //Schedule task every repeatInterval ms
  private var timer: Timer? = null

  private fun addDots(context: Context, count: Int) {
    var prevChild: ImageView? = null
    for (i in 1..count) {
      val child = ImageView(context)
      child.adjustViewBounds = true
      child.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.loading_dot)?.mutate())
      // The 16 is raw pixels, not dp, and goes before every dot except the first.
      if (null != prevChild) child.setPadding(16, 0, 0, 0)
      // All dots share this one LayoutParams instance.
      addView(child, dotLayoutParams)
      prevChild = child
    }
  }

  /**
   * Returns the next sibling or the first child for a null param
   *  */
  private fun nextDot(prev: ImageView?): View? {
    // With 3 children, prev at index 2 gives nextIndex 3 == childCount, which wraps to child 0. A
    // prev that is not a child gives index -1, so also child 0.
    return if(prev == null) getChildAt(0) else {
      val nextIndex = (indexOfChild(prev) + 1)
      if(nextIndex <= childCount)
        if(nextIndex == childCount) getChildAt(0) else getChildAt(nextIndex)
      else null
    }
  }

  /**
   *  init function to create the dots, center aligned.
   */
  private fun init(context: Context) {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    addDots(context, dotCount)
  }

  /**
   *  Highlights the next drawable dot and resets the
   *  previously highlighted one.
   */
  private fun highlightNextDot() {
    currentDot = nextDot(currentDot) as ImageView
    // The previous dot is reset before the new one is tinted. A single child therefore ends up
    // active.
    previousDot?.drawable?.setTint(inactiveColor)
    currentDot!!.drawable.setTint(activeColor)
    previousDot = currentDot
    running = true
  }

  /**
   *  Starts cycling the highlighted dot.
   */
  fun start() {
    // An earlier task is cancelled first, so repeated start() calls never run two tickers.
    timerTask?.cancel()
    val task = object : TimerTask() {
      override fun run() {
        // run() executes on the Timer thread. post moves the view changes onto the UI thread.
        post {
          highlightNextDot()
          invalidate()
        }
      }
    }
    timerTask = task
    // The delay is 0, so the first dot lights at once.
    val activeTimer = timer ?: Timer().also { timer = it }
    activeTimer.schedule(task, 0, repeatInterval)
    running = true
  }

  /**
   *  Stops cycling the highlighted dot.
   */
  fun stop() {
    // The last highlighted dot keeps its active tint, and a later start() continues from it.
    timerTask?.cancel()
    running = false
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (running) start()
  }

  override fun onDetachedFromWindow() {
    timerTask?.cancel()
    timer?.cancel()
    timer = null
    super.onDetachedFromWindow()
  }
}
