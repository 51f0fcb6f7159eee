/*
 * Immutable record of one text change in a TextView, with value equality and hashing over all six
 * fields.
 */
package app.ui

import android.widget.TextView

/**
 * isEmptyChanged defaults to true when the text is empty or when its length equals the net growth.
 * For "abc", oldLength 0 with newLength 3 gives true, while oldLength 2 with newLength 3 gives
 * false. Callers may pass their own value instead.
 */
internal class TextChangeInfo(
    val view: TextView,
    val text: CharSequence,
    val startOffset: Int,
    val oldLength: Int,
    val newLength: Int,
    private val isEmptyChanged: Boolean = (text.isEmpty() || text.length == newLength - oldLength)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextChangeInfo) return false

        if (view != other.view) return false
        if (text != other.text) return false
        if (startOffset != other.startOffset) return false
        if (oldLength != other.oldLength) return false
        if (newLength != other.newLength) return false
        if (isEmptyChanged != other.isEmptyChanged) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the usual multiplier 31, so equal records hash alike.
     */
    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + startOffset
        result = 31 * result + oldLength
        result = 31 * result + newLength
        result = 31 * result + if (isEmptyChanged) 1 else 0
        return result
    }

    override fun toString(): String {
        return "TextChangesHelper(" +
                "view=$view, " +
                "text=$text, " +
                "startChangedTextOffset=$startOffset, " +
                "oldChangedTextLength=$oldLength, " +
                "currentChangedTextLength=$newLength, " +
                "isEmptyChanged=$isEmptyChanged" +
                ")"
    }

    fun isEmptyChanged() = isEmptyChanged
}
