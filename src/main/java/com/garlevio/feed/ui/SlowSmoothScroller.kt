package com.garlevio.feed.ui

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

// Scrolls five times slower than the base scroller
class SlowSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * For example, a base time of 40 ms for a given dx becomes 200 ms.
     */
    override fun calculateTimeForScrolling(dx: Int): Int {
        return super.calculateTimeForScrolling(dx) * 5
    }
}
