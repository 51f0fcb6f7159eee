package ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.ui.DensityUtils

/**
 * Shows the view (true) or removes it from the layout (false), as BindingAdapters.setVisible does.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun getDrawable(context: Context, id: Int): Drawable? = DensityUtils.getDrawable(context, id)
