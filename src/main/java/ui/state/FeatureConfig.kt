package ui.state

import android.os.Build

/**
 * Platform features the components check before using them.
 */
object FeatureConfig {
    /** ProgressBar.setMinHeight exists from Android 10 (API 29). */
    fun minHeightSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** TextView.textCursorDrawable and the select-handle setters exist from Android 10 (API 29). */
    fun usesTextCursorDrawable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** From Android 9 (API 28) the editor no longer holds the mCursorDrawable field. */
    fun usesCursorDrawableRes(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
