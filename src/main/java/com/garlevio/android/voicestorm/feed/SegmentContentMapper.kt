package com.garlevio.android.voicestorm.feed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import feed.getChildAtOrNull

@Suppress("FunctionName")
internal val SegmentContentMapper = { view: View ->
    (getChildAtOrNull(view, 0) as AppCompatImageView) to (getChildAtOrNull(view, 1) as AppCompatTextView)
}
