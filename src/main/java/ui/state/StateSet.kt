/*
 * Represents a combination of state attribute ids as an int array, with shared named instances for
 * common combinations. Equality and hashing use the array contents in order, so sets work as map
 * keys, and toString prints names through describe.
 */
package ui.state

import app.resources.AttrIds

class StateSet {

    companion object {
        /**
         * The ids -2, -1 and 0 stand for missing, none and default, and StateNames keys their
         * names on these same values.
         */
        private val MISSING = StateSet(-2)
        private val NONE = StateSet(-1)
        private val DEFAULT = StateSet(0)

        private val UNSPECIFIED = StateSet(AttrIds.stateUnspecified)
        private val LOADING = StateSet(AttrIds.stateLoading)
        private val SUBMITTED = StateSet(AttrIds.stateSubmitted)

        private val CHECKED = StateSet(android.R.attr.state_checked)
        private val PRESSED = StateSet(android.R.attr.state_pressed)
        private val FOCUSED = StateSet(android.R.attr.state_focused)
        private val ENABLED = StateSet(android.R.attr.state_enabled)
        private val SELECTED = StateSet(android.R.attr.state_selected)

        /**
         * A negated id marks a state that must be off, so DISABLED holds minus state_enabled and
         * CHECKED_DISABLED means checked while not enabled.
         */
        private val DISABLED = StateSet(-android.R.attr.state_enabled)
        private val CHECKED_DISABLED = StateSet(
            android.R.attr.state_checked,
            -android.R.attr.state_enabled
        )
        private val CHECKED_PRESSED = StateSet(
            android.R.attr.state_checked,
            android.R.attr.state_pressed
        )
        private val SELECTED_SUBMITTED = StateSet(android.R.attr.state_selected, AttrIds.stateSubmitted)
        private val SELECTED_PRESSED = StateSet(
            android.R.attr.state_selected,
            android.R.attr.state_pressed
        )

        val checked: StateSet
            get() = CHECKED

        val checkedDisabled: StateSet
            get() = CHECKED_DISABLED

        val checkedPressed: StateSet
            get() = CHECKED_PRESSED

        val default: StateSet
            get() = DEFAULT

        val disabled: StateSet
            get() = DISABLED

        val unspecified: StateSet
            get() = UNSPECIFIED

        val focused: StateSet
            get() = FOCUSED

        val loading: StateSet
            get() = LOADING

        val missing: StateSet
            get() = MISSING

        val none: StateSet
            get() = NONE

        val pressed: StateSet
            get() = PRESSED

        val selected: StateSet
            get() = SELECTED

        val selectedPressed: StateSet
            get() = SELECTED_PRESSED

        val selectedSubmitted: StateSet
            get() = SELECTED_SUBMITTED

        val submitted: StateSet
            get() = SUBMITTED
    }

    val states: IntArray

    constructor(state: Int) {
        states = intArrayOf(state)
    }

    /**
     * A call with one int picks the single-id constructor above; two or more ids build states in
     * the given order.
     */
    constructor(vararg intStates: Int) {
        states = intStates
    }

    override fun equals(other: Any?): Boolean {
        var matches = false

        // A bare Int equals only a one-id set, so StateSet(-1) equals -1 but StateSet(1, 2) equals
        // neither 1 nor 2.
        if ((other is Int)
            && states.size == 1
            && states[0] == other
        ) {
            matches = true
        }
        else if (other is IntArray) {
            matches = states.contentEquals(other)
        }
        else if (other is StateSet) {
            // Order counts, so checked then pressed differs from pressed then checked; any other
            // type gives false.
            matches = states.contentEquals(other.states)
        }

        return matches
    }

    /**
     * Hashes the array contents, which keeps equal sets on the same HashMap key, as StateList
     * lookups by state need.
     */
    override fun hashCode(): Int = states.contentHashCode()

    override fun toString(): String {
        return describe()
    }
}
