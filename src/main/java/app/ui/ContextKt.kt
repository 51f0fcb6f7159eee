/*
 * Context and color helpers: dp and sp to pixels, display and orientation queries, and hex color
 * string conversions.
 */
package app.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Float): Int {
    val density: Float = resources.displayMetrics.density
    // roundToInt rounds halves up: 2.5 dp at density 3 gives 7.5, so 8 px.
    return (dp * density).roundToInt()
}

inline fun Context.getRealDisplayMetrics() = DisplayMetrics().apply {
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        .getRealMetrics(this)
}

fun Context.getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.isPortrait() =
    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Context.spToPx(sp: Float) = sp * resources.displayMetrics.scaledDensity

inline fun String.withAlpha(alpha: Int): Int {
    // Accepts "#RRGGBB" or "#AARRGGBB" and returns 0 for any other length. Alpha is a percentage
    // that replaces any existing alpha: "#FF0000" with 50 gives 127, hex 7f, so "#7fFF0000".
    if(length != 7 && length != 9) return 0
    var hexAlphaString = Integer.toHexString((255 * alpha) / 100)
    if (hexAlphaString.length==1) hexAlphaString = "0$hexAlphaString"
    return Color.parseColor("#" + hexAlphaString + substring(if(length == 7) 1 else 3))
}

fun Int.toHexColorString(): String {
    var hexString = Integer.toHexString(this).padStart(8, '0')
    // padStart keeps leading zeros, so 10 becomes "0000000a" and then "#00000a".
    hexString = hexString.substring(2) // substring to strip Alpha

    Log.d("888", "toHexColorFormat: $this to $hexString")
    return "#" + hexString
}
