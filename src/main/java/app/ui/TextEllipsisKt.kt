@file:JvmName("TextEllipsisKt")

package app.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * Cuts at a word boundary. end must be a valid index. Example: "hello world" with end 8 steps back
 * to 5, giving "hello…". If only one word remains, the cut falls back to end.
 */
fun CharSequence.ellipsize(start: Int, end: Int): CharSequence {
    // step back to the start of the word cut at end
    var newEnd = end
    if (this[end].isLetterOrDigit()) {
        newEnd = end - 1
        while (newEnd >= 0 && this[newEnd].isLetterOrDigit()) newEnd--
    }
    // then drop the separators in front of it
    while (newEnd - 1 >= 0 && !this[newEnd - 1].isLetterOrDigit()) newEnd--
    val cutEnd = if (newEnd > 0) newEnd else end

    return "${this.subSequence(start, cutEnd)}${Typography.ellipsis}".let {
        (this as? Spanned)?.let { source ->
            SpannableString(it).apply {
                // Copies spans only up to the cut, so no span runs into the ellipsis.
                TextUtils.copySpansFrom(source, start, cutEnd, null, this, 0)
            }
        } ?: it
    }
}
