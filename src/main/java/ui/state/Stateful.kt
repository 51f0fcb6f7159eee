/*
 * Contract for holders of per-state items; Helper.putIfNotNull skips null items and always returns
 * the same holder, allowing chained calls.
 */
package ui.state

interface Stateful : Iterable<Any?> {
    val currentItem : Any?

    val defaultItem : Any?

    fun putItem(state: StateSet, item: Any?): Stateful

    fun setDefaultItem(item: Any?): Stateful

    fun setState(state: StateSet): Boolean

    fun withItem(state: StateSet, item: Any?): Stateful

    object Helper {
        fun putIfNotNull(stateful: Stateful, state: StateSet, item: Any?): Stateful =
            stateful.apply { item?.let { putItem(state, it) } }
    }
}
