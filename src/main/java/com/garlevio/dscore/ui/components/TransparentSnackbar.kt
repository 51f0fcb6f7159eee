/*
 * A Material transient bar whose content view also serves as its content-view callback. Its
 * padding is removed and its background made transparent, so only the content shows.
 */
package com.garlevio.dscore.ui.components

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar

class TransparentSnackbar(
    parent: ViewGroup,
    content: DsSnackbarContainer
) : BaseTransientBottomBar<TransparentSnackbar>(parent, content, content) {
    init {
        with(this) {
            view.setPaddingRelative(0, 0, 0, 0)
            view.setBackgroundColor(ContextCompat.getColor(
                view.context, android.R.color.transparent)
            )
        }
    }
}
