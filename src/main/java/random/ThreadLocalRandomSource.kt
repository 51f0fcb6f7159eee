package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source that defers to the JDK's [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : fh.a_2() {
    /**
     * Looked up on each call, so every thread gets its own generator.
     */
    override fun e(): Random = ThreadLocalRandom.current()
}
