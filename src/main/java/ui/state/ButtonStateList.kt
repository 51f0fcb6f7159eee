package ui.state

/**
 * A [ButtonStateList] keeps several [Stateful] lists in the same state and applies
 * every state change to all of them.
 */
class ButtonStateList(
    val first: Stateful?,
    val second: Stateful?,
    val third: Stateful?,
    val fourth: Stateful?
) {
    private var currentState = StateSet.none
    private val stateLists = ArrayList<Stateful?>()

    init {
        // Null slots are kept, so the list always holds four entries in constructor order.
        stateLists.add(first)
        stateLists.add(second)
        stateLists.add(third)
        stateLists.add(fourth)
    }

    /**
     * Apply a [StateSet] to all lists, returns true if any list applied the change
     */
    private fun applyState(state: StateSet): Boolean {
        var success = false

        // Every list receives the state even after an earlier one matched. The loop never stops
        // early.
        for (list in stateLists) {
            // A null list counts as not matched.
            val matched = list?.setState(state) ?: false
            //
            // Only update "success" once on a change, to avoid a false positive set to false
            //
            if (!success) {
                success = matched
            }
        }

        return success
    }

    fun setState(state: StateSet?): Boolean {
        // A null state changes nothing and reports no change.
        if(state == null) return false

        //
        // We don't act on the same state twice
        //
        if(currentState == state) return false

        //
        // Update & apply
        //
        currentState = state
        return applyState(state)
    }

    override fun toString(): String {
        var result = "["

        for(state in stateLists) result += "$state;\n"

        result += "]"

        return "ButtonStateList(currentState=$currentState;stateLists=$result)"
    }
}
