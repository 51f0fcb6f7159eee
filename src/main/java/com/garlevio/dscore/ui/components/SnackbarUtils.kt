package com.garlevio.dscore.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Find a parent that can be used for a snackbar in this view's hierarchy.
 */
fun View.findSuitableParent(): ViewGroup? = findCoordinatorOrContent(this)

/**
 * Walks up the parents. It stops at the first CoordinatorLayout or content frame. Otherwise it
 * returns the outermost FrameLayout passed, or null if there was none.
 */
private fun findCoordinatorOrContent(view: View?): ViewGroup? {
    var candidateContent: ViewGroup? = null
    var v: View? = view
    while (v != null) {
        if (v is CoordinatorLayout) {
            return v // when we find a CoordinatorLayout, we're done
        }
        if (v is FrameLayout) {
            if (v.id == android.R.id.content) {
                return v // when we find a FrameLayout with the android:id="@android:id/content" id, we're done
            } else {
                // this parent interests us
                candidateContent = v
            }
        }
        // A parent that is not a View ends the walk.
        v = v.parent as? View
    }

    // prefers the android.R.id.content, but if not found, prefers the last FrameLayout parent
    return candidateContent
}

/**
 * Creates a SnackbarPresenter for this view and runs configure on it before returning it.
 */
inline fun View.createSnackbarLayout(configure: SnackbarPresenter.() -> Unit): SnackbarPresenter {
    val bar = SnackbarPresenter(this)
    bar.configure()
    return bar
}

/** Shows the snackbars that block asks for on this view. */
fun View.snackbar(block: SnackbarPresenter.() -> Unit) = createSnackbarLayout(block)

@JvmName("snackbarOn")
fun snackbar(view: View, block: SnackbarPresenter.() -> Unit) = view.createSnackbarLayout(block)
