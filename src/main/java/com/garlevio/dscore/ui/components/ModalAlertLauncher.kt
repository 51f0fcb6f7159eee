/*
 * Shows a configured ModalAlertView, tagged with its simple class name, only when the view's
 * context is an AppCompatActivity; with any other context nothing happens.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import androidx.appcompat.app.AppCompatActivity

fun View.showModalAlert(block: ModalAlertBuilder.() -> Unit) {
    if (context is AppCompatActivity) {

        ModalAlertBuilder()
            .apply(block)
            .build()
            .show(
                (context as AppCompatActivity).supportFragmentManager,
                ModalAlertView::class.simpleName
            )

    }
}
