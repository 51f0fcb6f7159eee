package annotations

import hj.i_2
import hj.n_2
import sh.g_2

/**
 * Lazy annotations container.
 */
open class LazyAnnotations(
        storageManager: n_2,
        compute: Function0<List<sh.c_2>>
) : g_2 {
    private val lazyValue: i_2<List<sh.c_2>> = storageManager.e(compute)

    /**
     * Read from lazyValue only when isEmpty or iterator first needs it.
     */
    private val annotations: List<sh.c_2> by lazyValue

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<sh.c_2> = annotations.iterator()
}
