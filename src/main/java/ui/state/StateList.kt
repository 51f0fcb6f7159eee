package ui.state

/**
 * An iterable state list. This class allows you to maintain a collection of results,
 * which can be returned via the [currentItem] property. These results will be
 * tracked by state.
 */
class StateList : Stateful {
    override var currentItem: Any? = null
    private val stateMap = HashMap<StateSet, Any?>()

    var currentState = StateSet.none

    /**
     * See if the default item should apply for the currently set state.
     */
    private fun applyDefault(): Boolean {
        val selected = selectMatchingItem()
        //
        // If we haven't got something selected and there's a default available,
        // apply the default
        //
        if (!selected && defaultItem != null) {
            // After switching to default, the default entry is non-null and matches, so the nested
            // call returns at most one level deeper.
            return setState(StateSet.default)
        }

        return selected
    }

    override fun putItem(state: StateSet, item: Any?): Stateful {
        // Putting null still creates an entry and replaces any earlier item for the same state.
        stateMap[state] = item

        // Try to select a matching item
        selectMatchingItem()

        return this
    }

    /**
     * Scan the state map for a match and return the result of attempting
     * to do so. If we find a match, set it as the [currentItem].
     */
    fun selectMatchingItem(): Boolean {
        // Matching uses StateSet equality, so the state arrays must be identical and in the same
        // order. A stored null item still counts as a match.
        for ((set, item) in stateMap) {
            // Make sure this is the selected state
            if (set == currentState) {
                currentItem = item
                return true
            }
        }
        return false
    }

    override fun setState(state: StateSet): Boolean {
        // If this state is different from the current one....
        if (currentState != state) {
            // Set the new state
            currentState = state

            // Apply the default
            return applyDefault()
        }
        return false
    }

    override fun toString(): String {
        return "StateList(currentState=$currentState;currentItem=$currentItem;stateMap=$stateMap)"
    }

    override fun withItem(state: StateSet, item: Any?): Stateful = Stateful.Helper.putIfNotNull(this, state, item)

    /**
     * Yields the stored items, nulls included, in hash order rather than insertion order.
     */
    override fun iterator(): Iterator<Any?> = stateMap.values.iterator()

    override fun setDefaultItem(item: Any?): Stateful =
        putItem(StateSet.default, item)

    /**
     * Null both when no default was put and when null was put for it.
     */
    override val defaultItem: Any?
        get() = stateMap[StateSet.default]

}
