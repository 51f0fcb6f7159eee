/*
 * Names MotionEvent action constants for readable output, and turns a touch event into a
 * three-state verdict relative to a starting Y position.
 */
package app.ui

import android.view.MotionEvent
import kotlin.math.abs

// Names of the MotionEvent action constants.
private val actionNames = hashMapOf(
    MotionEvent.ACTION_MASK to "ACTION_MASK",
    MotionEvent.ACTION_DOWN to "ACTION_DOWN",
    MotionEvent.ACTION_UP to "ACTION_UP",
    MotionEvent.ACTION_MOVE to "ACTION_MOVE",
    MotionEvent.ACTION_CANCEL to "ACTION_CANCEL",
    MotionEvent.ACTION_OUTSIDE to "ACTION_OUTSIDE",
    MotionEvent.ACTION_POINTER_DOWN to "ACTION_POINTER_DOWN",
    MotionEvent.ACTION_POINTER_UP to "ACTION_POINTER_UP",
    MotionEvent.ACTION_HOVER_MOVE to "ACTION_HOVER_MOVE",
    MotionEvent.ACTION_SCROLL to "ACTION_SCROLL",
    MotionEvent.ACTION_HOVER_ENTER to "ACTION_HOVER_ENTER",
    MotionEvent.ACTION_HOVER_EXIT to "ACTION_HOVER_EXIT",
    MotionEvent.ACTION_BUTTON_PRESS to "ACTION_BUTTON_PRESS",
    MotionEvent.ACTION_BUTTON_RELEASE to "ACTION_BUTTON_RELEASE",
    MotionEvent.ACTION_POINTER_INDEX_MASK to "ACTION_POINTER_INDEX_MASK",
    MotionEvent.ACTION_POINTER_INDEX_SHIFT to "ACTION_POINTER_INDEX_SHIFT"
)

/**
 * Returns true on press, false on release or cancel, and false on a move of more than 10 pixels
 * vertically from fromY. Any other event, including a smaller move, gives null. Example: with
 * fromY 100, y 111 gives false and y 108 gives null.
 */
fun MotionEvent.evaluateTouch(fromY: Float): Boolean? = when (action) {
    MotionEvent.ACTION_DOWN -> true
    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> false
    MotionEvent.ACTION_MOVE ->
        if (abs(fromY - y) > 10F) false else null
    else -> null
}
