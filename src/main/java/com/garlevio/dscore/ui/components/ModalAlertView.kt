/*
 * Shows a modal alert whose view is built in code from the fragment's arguments. onCreateView
 * reads TITLE, MESSAGE and POSITIVE and stacks the title and message in a vertical LinearLayout
 * with dividers between children. It appends an end-aligned PrimaryButton only when POSITIVE
 * resolves through resolveText to non-empty text. Tapping that button sets its loading flag and
 * then dismisses the dialog.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.intel.sharehub.R
import app.resources.StyleIds
import app.ui.dpToPx
import app.ui.setTextFromAny

class ModalAlertView : DialogFragment() {

    private fun onButtonClick(btn: PrimaryButton, modalAlertView: ModalAlertView, v: View) {
        btn.isLoading = true
        modalAlertView.dismiss()
    }

    /**
     * Resolves a string resource id or a CharSequence to text.
     *
     * @param value string resource id (Int) or CharSequence
     * @param context to read from resources
     * @return the resolved text, or null for any other value
     */
    fun resolveText(value: Any?, context: Context): CharSequence? {
        // A String such as "OK" passes through as a CharSequence; null or any other type, such as
        // a Long, gives null, which leaves the dialog without a confirm button.
        return when {
            value is Int -> context.getText(value)
            value is CharSequence -> value
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = context ?: return null

        // All three values are null when no arguments bundle was set; POSITIVE may be a string
        // resource id or text.
        val title = arguments?.get("TITLE")
        val message = arguments?.get("MESSAGE")
        val positive = arguments?.get("POSITIVE")

        // Main layout
        val mainLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.modal_background)
            // The light grey divider is drawn only between children, so it separates title,
            // message and the button row but not the outer edges.
            dividerDrawable = ColorDrawable(0xFFE5E5E5.toInt())
            dividerPadding = context.dpToPx(1f)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }

        // paddings for layouts
        val paddingEnd = context.dpToPx(24f)
        val padding = context.dpToPx(16f)

        val titleView = DsTextView(context).also {
            it.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            it.setPaddingRelative(paddingEnd, padding, paddingEnd, padding)
            it.setTextFromAny(title)
            it.setTextColor(0xFF1A1A1A.toInt())
            it.setTextAppearance(StyleIds.modal_title)
        }
        mainLayout.addView(titleView)

        val messageView = DsTextView(context).also {
            it.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            it.setPaddingRelative(paddingEnd, paddingEnd, paddingEnd, paddingEnd)
            it.setTextFromAny(message)
            it.textSize = 15f
            it.setTextColor(0xFF666666.toInt())
        }
        mainLayout.addView(messageView)

        val positiveText = resolveText(positive, context)
        // An empty string counts like a missing one: no button row is added.
        if (positiveText?.isNotEmpty() == true) {
            val confirmFrameLayout = FrameLayout(context).also {
                it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                it.setPaddingRelative(paddingEnd, padding, paddingEnd, padding)
            }
            val btn = PrimaryButton(context).also {
                // The frame spans the full width while the button keeps its own width, so END
                // gravity pushes it to the trailing edge.
                it.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    gravity = Gravity.END
                }
                it.setText(positiveText, TextView.BufferType.NORMAL)
                // Inside also, it is the button and this is the fragment that the handler
                // dismisses.
                it.setOnClickListener { v -> onButtonClick(it, this, v) }
            }
            confirmFrameLayout.addView(btn)
            mainLayout.addView(confirmFrameLayout)
        }

        return mainLayout
    }
}
