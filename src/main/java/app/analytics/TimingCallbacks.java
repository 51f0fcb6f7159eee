/*
 * Combines AnalyticsListener and StartableProvider into a single type.
 */
package app.analytics;

public interface TimingCallbacks extends AnalyticsListener, StartableProvider {
}
