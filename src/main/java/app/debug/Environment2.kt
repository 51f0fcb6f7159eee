package app.debug

/**
 * A server environment the debug screen can switch to: its name and the base domain its
 * communities live under.
 */
class Environment2(
    @JvmField val name: String,
    @JvmField val baseDomain: String
)
