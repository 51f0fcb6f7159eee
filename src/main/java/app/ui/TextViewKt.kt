/*
 * Tints compound drawables with the text color and sets text from untyped values.
 */
@file:JvmName("TextViewKt")

package app.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView

fun TextView.setTextColorWithTint(color: Int) {
    setTextColor(color)
    compoundDrawables.forEach {
        it?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

fun TextView.setTextFromAny(anyText: Any?) {
    anyText.apply {
        // An Int is taken as a string resource id; null or any other type leaves the text as it
        // was.
        when(this) {
            is Int -> setText(this)
            is CharSequence -> setText(this)
        }
    }
}
