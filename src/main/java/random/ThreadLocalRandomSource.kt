@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source that defers to the JDK's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : kotlin.random.AbstractPlatformRandom() {
    /**
     * Looked up on each call, so every thread gets its own generator.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
