/*
 * Passes each analytics callback on to every registered TimingCallbacks provider. A provider
 * receives callbacks only after addProviders has stored and started it.
 */
package app.analytics

/**
 * Simple orchestrator to call in for analytics events.
 */
object AnalyticsDispatcher : AnalyticsListener {
    private val providers = mutableSetOf<TimingCallbacks>()

    override fun onStateChanged(event: AnalyticsEvent) {
        providers.forEach { it.onStateChanged(event) }
    }

    override fun onProgress(userId: Long, sphereId: Long) {
        providers.forEach { it.onProgress(userId, sphereId) }
    }

    /**
     * Each provider is stored before its start() runs; the set keeps a provider passed more than
     * once as a single entry.
     */
    fun addProviders(vararg providers: TimingCallbacks) {
        providers.forEach {
            this.providers.add(it)
            it.start()
        }
    }
}
