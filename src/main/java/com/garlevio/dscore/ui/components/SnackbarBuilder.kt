/*
 * Assembles a custom snackbar from stored settings. show() finds a host container above the anchor
 * view and fills a DsSnackbarContainer with the background, text, icon and optional dismiss
 * button. It then wraps that container in a TransparentSnackbar with the chosen duration and
 * returns it. message and action can be changed before show(), and each show() builds a new
 * snackbar from the current values.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.intel.sharehub.R
import app.ui.toPx

/**
 * Builds a custom text snackbar with an optional icon and dismiss button.
 */
class SnackbarBuilder(private val anchorView: View,
                      private var backgroundRes: Int,
                      var message: String = "",
                      private var iconRes: Int = R.drawable.snackbar_default_icon,
                      private var duration: Int = 0,
                      private var showDismiss: Boolean = duration == BaseTransientBottomBar.LENGTH_INDEFINITE,
                      var action: (() -> Unit)? = null)
{

    @JvmName("setMessageText")
    fun setMessage(message: String) {
        this.message = message
    }

    @JvmName("setActionCallback")
    fun setAction(action: (() -> Unit)?) {
        this.action = action
    }

    private val indefiniteDuration = BaseTransientBottomBar.LENGTH_INDEFINITE
    private val unsetDuration = -1

    fun show(): TransparentSnackbar {
        // Walks up from anchorView to the first CoordinatorLayout or content frame, falling back
        // to the last FrameLayout it met; if none exists, show() throws instead of returning.
        val coordinator = anchorView.findSuitableParent() ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
        val context = anchorView.context
        val contentLayout = DsSnackbarContainer(context).apply {
            contentView.setBackgroundResource(backgroundRes)
            textView.text = message
            iconView.setImageResource(iconRes)
            dismissView.visibility = if (showDismiss) View.VISIBLE else View.GONE
            // Padding ends up as 16 on start and end, 8 on top and 40 on the bottom, each
            // converted by toPx from the anchor view.
            val sixteenPx = anchorView.toPx(16f)
            val eightPx = anchorView.toPx(8f)
            val fortyPx = anchorView.toPx(40f)
            setPaddingRelative(sixteenPx, eightPx, sixteenPx, fortyPx)
        }
        val baseSnackbar = TransparentSnackbar(coordinator, contentLayout).apply {
            // The default duration of 0 is Material's LENGTH_LONG, so showDismiss defaults to
            // false unless LENGTH_INDEFINITE was passed in.
            setDuration(this@SnackbarBuilder.duration)

            addCallback(object : BaseTransientBottomBar.BaseCallback<TransparentSnackbar>() {
                override fun onDismissed(transientBottomBar: TransparentSnackbar, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    // Runs on every dismissal whatever the event (timeout, swipe, the dismiss
                    // button or a direct call), so this acts as a dismissed callback rather than a
                    // tap handler.
                    action?.invoke()
                }
            })
        }
        // The click handler is wired only when the dismiss button is visible, and it goes through
        // dismiss() so the callback above still fires.
        if (showDismiss) {
            contentLayout.dismissView.setOnClickListener {
                baseSnackbar.dismiss()}
        }
        return baseSnackbar
    }
}
