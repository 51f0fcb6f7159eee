package geometry

import android.util.Size

/**
 * Scales a width and height to the largest size that fits the available area, keeping the aspect ratio.
 */
object SizeScaler {
    fun scaleToFit(width: Int, height: Int, availableWidth: Int, availableHeight: Int): Size {
        val scale = minOf(availableWidth.toFloat() / width, availableHeight.toFloat() / height)
        return Size((width * scale).toInt(), (height * scale).toInt())
    }
}
