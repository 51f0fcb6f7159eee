/*
 * Wraps an OkHttp Dns resolver, the system one by default, with an in-memory map from hostname to
 * its last resolved addresses. lookup returns a copy of a cached list while the entry is younger
 * than ttl and non-empty; otherwise it asks the delegate and replaces the entry, which resets its
 * age. An exception thrown by the delegate propagates and leaves the old entry untouched.
 */
package dns

import java.net.InetAddress
import java.util.LinkedHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.nanoseconds
import okhttp3.Dns

class CachingDns(private val delegate: Dns = Dns.SYSTEM, private val ttl: Duration = DEFAULT_TTL) : Dns {
    companion object {
        private val DEFAULT_TTL = 30.minutes
    }

    data class ResolvedHost(val hostname: String, val addresses: MutableList<InetAddress>) {
        /**
         * Measured from construction with nanoTime, which does not follow wall-clock changes.
         */
        val ageNanos: Duration
            get() = (System.nanoTime() - createdAt).nanoseconds
        private val createdAt = System.nanoTime()

    }

    private val cache = LinkedHashMap<String, ResolvedHost>()

    /**
     * An empty address list counts as stale, so it is resolved again on the next lookup.
     */
    private fun isFresh(host: ResolvedHost): Boolean =
        host.ageNanos < ttl && host.addresses.isNotEmpty()

    override fun lookup(hostname: String): List<InetAddress> {
        val addresses =
            cache[hostname]?.let { existing ->
                if (isFresh(existing)) {
                    // A copy keeps callers from changing the cached list.
                    return@let existing.addresses.toMutableList()
                }
                // expired or empty entry, resolve again
                delegate.lookup(hostname).also {
                    cache[hostname] = ResolvedHost(hostname, it.toMutableList())
                }
            } ?: run {
                // no entry, so resolve it and add a cache entry
                delegate.lookup(hostname).also {
                    cache[hostname] = ResolvedHost(hostname, it.toMutableList())
                }
            }

        return addresses
    }
}
