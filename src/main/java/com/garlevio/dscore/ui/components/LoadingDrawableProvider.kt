/*
 * Supplies a SecondaryButton's loading indicator as a lazy initializer: it loads the drawable from
 * the button's context and bounds it to its intrinsic size.
 */
package com.garlevio.dscore.ui.components

import android.graphics.drawable.Drawable
import com.intel.sharehub.R
import app.ui.getDrawable
internal class LoadingDrawableProvider(private val button: SecondaryButton) : () -> Drawable? {
    override fun invoke(): Drawable? {
        val drawable = button.context.getDrawable(R.drawable.loadingDrawable)
        drawable?.run {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        return drawable
    }
}
