package com.garlevio.dscore.ui.components

import android.graphics.drawable.Drawable
import app.resources.DrawableRes2
import extensions.getDrawable

/**
 * Supplies the lazy loading drawable.
 */
internal class LoadingDrawableProvider(private val button: SecondaryButton) : () -> Drawable? {
    override fun invoke(): Drawable? {
        val drawable = getDrawable(button.context, DrawableRes2.loadingDrawable)
        drawable?.run {
            // A drawable with empty bounds draws nothing, so it is sized to its intrinsic
            // dimensions.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        return drawable
    }
}
