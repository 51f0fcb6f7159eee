/*
 * Shows snackbars in three fixed styles on the view given to the constructor, each style pairing a
 * background drawable with an icon. Every call builds a fresh SnackbarBuilder with duration 0,
 * applies the caller's block to it and then shows it. The error and infoDark methods only route to
 * the top and middle styles.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import com.intel.sharehub.R

class SnackbarPresenter(private val view: View) {
    fun showTopSnackbar(block: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view,
            R.drawable.snackbarTopBackground,
            iconRes = R.drawable.snackbarTopIcon,
            duration = 0
        ).apply(block).show().show()
    }

    fun showMiddleSnackbar(block: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view,
            R.drawable.snackbarMiddleBackground,
            iconRes = R.drawable.snackbarMiddleIcon,
            duration = 0
        ).apply(block).show().show()
    }

    fun showBottomSnackbar(block: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view,
            R.drawable.snackbarBottomBackground,
            iconRes = R.drawable.snackbarBottomIcon,
            duration = 0
        ).apply(block).show().show()
    }

    /** An error bar: the top style. */
    fun error(block: SnackbarBuilder.() -> Unit) = showTopSnackbar(block)

    /** A plain notice on the dark middle style. */
    fun infoDark(block: SnackbarBuilder.() -> Unit) = showMiddleSnackbar(block)
}
