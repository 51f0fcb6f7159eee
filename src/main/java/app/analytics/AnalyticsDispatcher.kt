package app.analytics

/**
 * Simple orchestrator to call in for analytics events.
 */
object AnalyticsDispatcher : AnalyticsListener {
    private val providers = mutableSetOf<TimingCallbacks>()

    override fun onStateChanged(event: AnalyticsEvent) {
        providers.forEach { it.onStateChanged(event) }
    }

    override fun onProgress(current: Long, total: Long) {
        providers.forEach { it.onProgress(current, total) }
    }

    /**
     * Each provider is started as it is added; a duplicate is not stored again but still gets
     * start called.
     */
    fun addProviders(vararg providers: TimingCallbacks) {
        providers.forEach {
            this.providers.add(it)
            it.start()
        }
    }
}
