package app.analytics;

/**
 * Receives analytics events and viewing progress as viewed seconds against a total duration.
 */
public interface AnalyticsListener {
  void onStateChanged(AnalyticsEvent event);
  void onProgress(long viewedSeconds, long totalDuration);
}
