package collections

/**
 * Builds the mutable value lists that profile fields hold.
 */
object CollectionJoiner {
    @JvmStatic
    fun <T> listOf(vararg items: T): MutableList<T> {
        return items.toMutableList()
    }
}
