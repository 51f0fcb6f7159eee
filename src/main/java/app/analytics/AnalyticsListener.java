package app.analytics;

/**
 * Receives analytics events, and through onProgress the signed-in user's id and the sphere id.
 */
public interface AnalyticsListener {
  void onStateChanged(AnalyticsEvent event);
  void onProgress(long userId, long sphereId);
}
