package com.garlevio.dscore.ui.components

import android.view.View
import app.resources.DrawableRes2

class SnackbarPresenter(private val view: View) {
    /**
     * The block runs after the defaults are set, so it can override them. The result of the
     * builder's show() is itself shown.
     */
    fun showTopSnackbar(block: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view,
            DrawableRes2.snackbarTopBackground,
            icon = DrawableRes2.snackbarTopIcon,
            duration = 0
        ).apply(block).show().show()
    }

    fun showMiddleSnackbar(block: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view,
            DrawableRes2.snackbarMiddleBackground,
            icon = DrawableRes2.snackbarMiddleIcon,
            duration = 0
        ).apply(block).show().show()
    }

    fun showBottomSnackbar(block: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view,
            DrawableRes2.snackbarBottomBackground,
            icon = DrawableRes2.snackbarBottomIcon,
            duration = 0
        ).apply(block).show().show()
    }
}
