package app.analytics;

/**
 * An analytics provider that AnalyticsDispatcher starts as it is added.
 */
public interface StartableProvider {
    void start();
}
