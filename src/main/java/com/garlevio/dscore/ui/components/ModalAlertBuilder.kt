/*
 * Collects a title, message and positive value and packs them into the arguments bundle of a new
 * ModalAlertView; the values may be of any type that bundleOf accepts.
 */
package com.garlevio.dscore.ui.components

import androidx.core.os.bundleOf

@Suppress("unused")
class ModalAlertBuilder(
    private var title: Any? = null,
    private var message: Any? = null,
    private var positive: Any? = null
) {
    fun build(): ModalAlertView {
        val instance = ModalAlertView()
        // Null values are still stored under their keys.
        instance.arguments = bundleOf(
            "TITLE" to title,
            "MESSAGE" to message,
            "POSITIVE" to positive
        )
        return instance
    }

    fun setMessage(message: Any?) {
        this.message = message
    }

    fun setPositive(positive: Any?) {
        this.positive = positive
    }

    fun setTitle(title: Any?) {
        this.title = title
    }
}
