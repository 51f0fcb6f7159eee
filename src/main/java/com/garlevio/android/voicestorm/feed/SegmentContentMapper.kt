/*
 * Splits a segment layout into its icon and label, relying on addSegment adding the image first
 * and the text second.
 */
package com.garlevio.android.voicestorm.feed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.feed.getChildAtOrNull

@Suppress("FunctionName")
internal val SegmentContentMapper = { view: View ->
    (view.getChildAtOrNull(0) as AppCompatImageView) to (view.getChildAtOrNull(1) as AppCompatTextView)
}
