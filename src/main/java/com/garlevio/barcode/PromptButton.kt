package com.garlevio.barcode

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The scan screen's prompt: a text with an icon on its left.
 */
class PromptButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setLeftIconDrawable(drawable: Drawable?) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    fun setLeftIconDrawableMarginRight(margin: Int) {
        compoundDrawablePadding = margin
    }
}
