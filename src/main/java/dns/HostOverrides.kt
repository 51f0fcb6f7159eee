package dns

import java.util.Locale

/** Holds a set of hosts, keyed by lower-cased name, that can be updated with new entries. */
class HostOverrides(private var hosts: Map<String, Any?>) {
    init {
        // Locale.US keeps lower-casing independent of the device locale.
        hosts = hosts.mapKeys { it.key.lowercase(Locale.US) }
    }

    fun mergeHosts(hostsWithHeaderTypes: Map<String, Any?>) {
        // Incoming entries win when keys collide after lower-casing.
        hosts = hosts + hostsWithHeaderTypes.mapKeys { it.key.lowercase(Locale.US) }
    }

}
