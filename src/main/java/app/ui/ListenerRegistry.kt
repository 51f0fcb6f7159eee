package app.ui

import java.lang.ref.WeakReference

/**
 * Registry of listeners keyed by scheme.
 *
 * Listeners are held through a [WeakReference].
 */
open class ListenerRegistry {
    /**
     * One listener per scheme. A later registration replaces the earlier one.
     */
    private val listenersByScheme = HashMap<String, WeakReference<StringMatcher>>()

    fun findListener(forScheme: String): StringMatcher? {
        // Returns null once the listener has been garbage collected.
        return listenersByScheme[forScheme]?.get()
    }

    fun isRegistered(forScheme: String, listener: StringMatcher): Boolean {
        return listenersByScheme[forScheme]?.get() == listener
    }

    fun register(forScheme: String, listener: StringMatcher) {
        if (isRegistered(forScheme, listener)) {
            return
        }
        listenersByScheme[forScheme] = WeakReference(listener)
    }

    /**
     * Unregister the listener.
     *
     * @param forScheme the scheme the listener was registered for
     * @param listener the listener
     *
     * @return true if the listener was registered for the scheme and has been removed
     */
    fun unregister(forScheme: String, listener: StringMatcher): Boolean {
        // Removes the entry only when this exact listener is the current one, so another
        // listener's registration survives.
        return isRegistered(forScheme, listener) && listenersByScheme.remove(forScheme)?.get() == listener
    }
}
