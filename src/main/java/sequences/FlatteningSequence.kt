package sequences

/**
 * Maps each element of [sequence] with [transformer] and iterates the elements of the iterator that
 * [iterator] makes of each result, in order, skipping results whose iterator is empty.
 */
internal class FlatteningSequence<T, R, E>(
  private val sequence: Sequence<T>,
  private val transformer: (T) -> R,
  private val iterator: (R) -> Iterator<E>
) : Sequence<E> {
  override fun iterator(): Iterator<E> = object : Iterator<E> {
    val outer = sequence.iterator()
    var inner: Iterator<E>? = null

    private fun ensureInner(): Boolean {
      while (inner?.hasNext() != true) {
        if (!outer.hasNext()) return false
        inner = iterator(transformer(outer.next()))
      }
      return true
    }

    override fun hasNext(): Boolean = ensureInner()

    override fun next(): E {
      if (!ensureInner()) throw NoSuchElementException()
      return inner!!.next()
    }
  }
}
