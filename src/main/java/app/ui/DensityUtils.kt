package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/**
 * View and density helpers that callers reach as DensityUtils.x(receiver, ...).
 */
object DensityUtils {

    fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** Shows the view when visible is true, else hides it (GONE). */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Hides the view (GONE) when gone is true, else shows it. */
    fun setGoneIf(view: View, gone: Boolean) = setVisible(view, !gone)

    fun applyVerticalPadding(view: View, padding: Int) {
        view.setPaddingRelative(view.paddingStart, padding, view.paddingEnd, padding)
    }

    fun applyHorizontalPadding(view: View, padding: Int) {
        view.setPaddingRelative(padding, view.paddingTop, padding, view.paddingBottom)
    }
}

fun View.toPx(dp: Float): Int = context.dpToPx(dp)
