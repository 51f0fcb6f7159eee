package ui.state

import android.text.InputFilter
import android.text.Spanned
import app.ui.ellipsize

class SurrogateLengthFilter(max: Int) : InputFilter.LengthFilter(max) {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        //
        // Do not do anything if the result fits.
        //
        val keep: Int = max - (dest.length - (dend - dstart))

        // Room left once the replaced range is removed. For example, max 10, dest of 8 chars and 2
        // replaced gives 10 - (8 - 2) = 4.
        return if (keep <= 0) {
            ""
        }
        else if (end - start <= keep) {
            // Null tells the framework to accept the source unchanged.
            null
        }
        else {
            //
            // Before entering this branch, one should verify that start+keep > start.
            //
            var truncateCut = start + keep
            //
            // Fix surrogate pair if necessary.
            //
            if (Character.isHighSurrogate(source[truncateCut - 1])) {
                // Cutting right after a high surrogate would split a pair, so the cut moves back
                // one char. If nothing is left, nothing is inserted.
                if (--truncateCut == start) {
                    ""
                } else {
                    source.ellipsize(start, truncateCut)
                }
            }
            else {
                source.ellipsize(start, truncateCut)
            }
        }
    }
}
