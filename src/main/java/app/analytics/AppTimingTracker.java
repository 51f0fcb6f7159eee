/*
 * Times app sessions, the feed's first load and each in-app post view, and sends the results to
 * AnalyticsDispatcher as timed events. Each timing lives in an ActivityRecord inside the static
 * records cache, keyed by APP_EVENT_ID, FEED_LOAD_TIME_EVENT_ID or a post id. Activity lifecycle
 * callbacks drive app sessions: attaching starts one and detaching reports it. The feed timer must
 * be started first, then may be paused and resumed, and is reported once per start. A post view
 * must be started before it is stopped.
 */
package app.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import app.api.requests.AppSettings;
import app.api.requests.CurrentUser;
import app.chat.cache.ExpiringCache;
import app.dsapi.DsApiHelper;
import app.ui.ActivityLifecycleCallback;
import app.util.DateUtils;
import app.util.Utilities;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.analytics.AppLaunchEvent;
import com.garlevio.android.voicestorm.analytics.PostViewedTimedEvent;
import com.garlevio.android.voicestorm.analytics.UserSessionTimedEvent;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums.DisplayModeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

public class AppTimingTracker implements ActivityLifecycleCallback {
  private static final String TAG = "c";
  private static final String APP_EVENT_ID = "APP_EVENT_ID";
  private static final String FEED_LOAD_TIME_EVENT_ID = "FEED_LOAD_TIME_EVENT_ID";

  /**
   * Created when the class loads, and the constructor registers this object for lifecycle
   * callbacks, so callbacks arrive even before any caller uses getInstance.
   */
  private static final AppTimingTracker INSTANCE = new AppTimingTracker();
  /**
   * Shared by all three kinds of timing; readers check both containsKey and a null item before
   * use, and the start methods create a new record when getItem returns null.
   */
  private static ExpiringCache records = new ExpiringCache();

  private final jobs.JobQueue analytics = VoiceStormApp.Companion.getJobManager();
  private final Random random = new Random();
  /**
   * One Date reused for every session event; onActivityDetached overwrites its time before each
   * event is built.
   */
  private final Date sessionStart = new Date();

  private final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

  // set once the feed load event was sent, reset when the timer starts again
  private boolean feedLoadReported = false;

  /**
   * Only this accessor checks the thread; the instance methods themselves do no checking.
   */
  public static AppTimingTracker getInstance() {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new IllegalThreadStateException("This class should be access by main thread only since it is not thread-safe.");
    }
    return INSTANCE;
  }

  private AppTimingTracker() {
    VoiceStormApp.Companion.getAppLifecycle().addCallback(this);
  }

  @Override
  public void onActivityAttached(Activity activity) {
    // only track the launch intent when there is an active session
    if (DsApiHelper.getInstance(activity).hasActiveSession()) {
      trackNotificationIntent(activity.getIntent());
    }
  }

  @Override
  public void onActivityDetached() {
    // No session event is sent for a logged-out user, even when a session record exists.
    if (!CurrentUser.getInstance().isLoggedIn()) {
      logDebug(Utilities.buildLogString("onAppStopped", "isLoggedIn", false));
      return;
    }

    if (!records.containsKey(APP_EVENT_ID)) {
      Log.e(TAG, "It seems onAppStarted() was never called.");
      return;
    }

    ActivityRecord timing = (ActivityRecord) records.getItem(APP_EVENT_ID);
    if (timing == null) {
      Log.e(TAG, "onAppStopped: appActivity is null.");
      return;
    }

    // Without a start time the elapsed time cannot be computed, so nothing is sent.
    Long start = timing.startTimeInMillis;
    if (start == null) {
      Log.e(TAG, "onAppStopped: startTimeInMillis is null. This always happens when instant run is used.");
      crashlytics.log("onAppStopped: startTimeInMillis is null. This should not happen.");
      return;
    }

    sessionStart.setTime(start);

    // Elapsed seconds are truncated by the int cast, so 5.9 seconds is reported as 5.
    UserSessionTimedEvent event = new UserSessionTimedEvent(sessionStart, (int) timing.getElapsedSeconds(), timing.reason, timing.detail);
    AnalyticsDispatcher.INSTANCE.onStateChanged(event);
  }

  public void trackNotificationIntent(Intent notification) {
    UserActivityReasonEnum reason = null;
    String detail = null;

    // The detail is the notification id extra as text, or "-1" when that extra is absent.
    if (DsApiFcmListenerService.hasNotificationId(notification)) {
      reason = UserActivityReasonEnum.Notification;
      detail = String.valueOf(notification.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1));
    }

    // Any intent without a notification id, including a plain launch, counts as Organic with a
    // null detail.
    if (reason == null) {
      reason = UserActivityReasonEnum.Organic;
    }

    startAppSession(reason, detail);
  }

  /**
   * Each call gives the session a new random sessionId and overwrites the start time, reason and
   * detail of any earlier session.
   */
  public void startAppSession(final UserActivityReasonEnum reason, final String detail) {
    // An existing record is reused, but its accumulatedMillis is cleared for the new session.
    ActivityRecord timing = (ActivityRecord) records.getItem(APP_EVENT_ID);
    if (timing == null) {
      timing = new ActivityRecord();
    }

    timing.startTimeInMillis = System.currentTimeMillis();
    timing.accumulatedMillis = null;
    timing.sessionId = random.nextInt();
    timing.reason = reason;
    timing.detail = detail;

    records.putItem(APP_EVENT_ID, timing);
    logDebug(Utilities.buildLogString("onAppStarted",
            "StartTime", timing.startTimeInMillis,
            "SessionId", timing.sessionId,
            "Reason", reason,
            "Detail", detail));
  }

  /**
   * Reports only once per startFeedLoadTimer call; later calls return at once until the timer is
   * started again.
   */
  public void onFeedLoaded() {
    if (feedLoadReported) {
      return;
    }
    if (!records.containsKey(FEED_LOAD_TIME_EVENT_ID)) {
      Log.e(TAG, "It seems onStartFeedLoadTimer() was never called.");
      return;
    }

    ActivityRecord timing = (ActivityRecord) records.getItem(FEED_LOAD_TIME_EVENT_ID);
    if (timing == null) {
      Log.e(TAG, "onFeedLoaded: feedLoadActivity is null.");
      return;
    }

    if (timing.startTimeInMillis == null) {
      Log.e(TAG, "onFeedLoaded: startTimeInMillis is null. This always happens when instant run is used.");
      crashlytics.log("onFeedLoaded: startTimeInMillis is null. This should not happen.");
      return;
    }

    // The startup time goes out as decimal seconds in text, for example "5.5", alongside the
    // community's biometric setting.
    AppLaunchEvent event = new AppLaunchEvent("App Launch", DsApiUtilities.toMap(
            "Startup Time", Double.toString(timing.getElapsedSeconds()),
            "isBiometricAuthenticationEnabled",
            String.valueOf(AppSettings.getInstance().getCommunitySettings().enableBiometricAuthentication)
    ));
    AnalyticsDispatcher.INSTANCE.onStateChanged(event);

    // The logged duration counts only from the latest start or resume. For a run paused at 4000
    // ms, resumed at 10000 ms and loaded at 11500 ms, the event says 5.5 seconds but this log
    // shows 1.5 seconds.
    logDebug("onFeedLoaded after " + DateUtils.formatDuration(System.currentTimeMillis() - timing.startTimeInMillis));

    feedLoadReported = true;
  }

  /**
   * Call only after startFeedLoadTimer; otherwise this logs an error and changes nothing.
   */
  public void pauseFeedLoadTimer() {
    if (!records.containsKey(FEED_LOAD_TIME_EVENT_ID)) {
      Log.e(TAG, "It seems onStartFeedLoadTimer() was never called.");
      return;
    }

    ActivityRecord timing = (ActivityRecord) records.getItem(FEED_LOAD_TIME_EVENT_ID);
    if (timing == null) {
      Log.e(TAG, "onPauseFeedLoadTimer: feedLoadActivity is null.");
      return;
    }

    if (timing.startTimeInMillis == null) {
      Log.e(TAG, "onPauseFeedLoadTimer: startTimeInMillis is null. This always happens when instant run is used.");
      crashlytics.log("onPauseFeedLoadTimer: startTimeInMillis is null. This should not happen.");
      return;
    }
    // Adds the span since the last start to accumulatedMillis.
    timing.pause();
  }

  /**
   * Posts with any other display mode get no record, so a later onPostViewStopped for them throws
   * unless an older record remains under that id.
   */
  public void onPostViewStarted(final DsApiPost post, final UserActivityReasonEnum reason, final String detail) {
    if (post.getDisplayMode() != DisplayModeEnum.DisplayInApp) {
      Log.e(TAG, "Post must have displayMode = DisplayInApp");
      return;
    }
    ActivityRecord timing = (ActivityRecord) records.getItem(post.postId);
    if (timing == null) {
      timing = new ActivityRecord();
    }
    // A reused record has its accumulatedMillis cleared for this view.
    timing.postId = post.postId;
    timing.accumulatedMillis = null;
    timing.sessionId = random.nextInt();
    timing.startTimeInMillis = System.currentTimeMillis();
    timing.reason = reason;
    timing.detail = detail;

    records.putItem(timing.postId, timing);
    logDebug(Utilities.buildLogString("onPostViewStarted",
            "PostId", post.postId,
            "SessionId", timing.sessionId,
            "Reason", reason,
            "Detail", detail
    ));
  }

  /**
   * The record stays in the cache after the event is sent, so stopping the same view again reports
   * a second event from the same start.
   */
  public void onPostViewStopped(DsApiPost post) {
    // Unlike the other checks, this one throws instead of logging, so callers must pair each stop
    // with an earlier start.
    if (!records.containsKey(post.postId)) {
      throw new IllegalStateException("It seems onPostViewStarted() was never called for " + post.postId);
    }

    ActivityRecord timing = (ActivityRecord) records.getItem(post.postId);
    if (timing == null) {
      Log.e(TAG, "onPostViewStopped: It seems on PostViewStarted() was never called for post with id " + post.postId);
      return;
    }

    if (timing.startTimeInMillis == null) {
      Log.e(TAG, "onPostViewStopped: startedTimeInMillis is null for " + post.postId + ". This always happens when instant run is used");
      crashlytics.log("onPostViewStopped: startTimeInMillis is null. This should not happen.");
      return;
    }

    // A null reason is reported as Organic.
    PostViewedTimedEvent event = new PostViewedTimedEvent(timing.postId, timing.sessionId, (int) timing.getElapsedSeconds(),
            timing.reason == null ? UserActivityReasonEnum.Organic : timing.reason, timing.detail);
    AnalyticsDispatcher.INSTANCE.onStateChanged(event);
  }

  /**
   * Only moves the start time forward; time already accumulated by pause is kept.
   */
  public void resumeFeedLoadTimer() {
    if (!records.containsKey(FEED_LOAD_TIME_EVENT_ID)) {
      Log.e(TAG, "It seems onStartFeedLoadTimer() was never called.");
      return;
    }

    ActivityRecord timing = (ActivityRecord) records.getItem(FEED_LOAD_TIME_EVENT_ID);
    if (timing == null) {
      Log.e(TAG, "onResumeFeedLoadTimer: feedLoadActivity is null.");
      return;
    }

    if (timing.startTimeInMillis == null) {
      Log.e(TAG, "onResumeFeedLoadTimer: startTimeInMillis is null. This always happens when instant run is used.");
      crashlytics.log("onResumeFeedLoadTimer: startTimeInMillis is null. This should not happen.");
      return;
    }
    timing.resume();
  }

  /**
   * Resets feedLoadReported so the next onFeedLoaded sends a new App Launch event.
   */
  public void startFeedLoadTimer() {
    ActivityRecord timing = (ActivityRecord) records.getItem(FEED_LOAD_TIME_EVENT_ID);
    if (timing == null) {
      timing = new ActivityRecord();
    }
    // Restarting clears any accumulatedMillis left from an earlier run.
    timing.startTimeInMillis = System.currentTimeMillis();
    timing.accumulatedMillis = null;
    records.putItem(FEED_LOAD_TIME_EVENT_ID, timing);

    feedLoadReported = false;
  }

  /**
   * Holds one timed span: accumulatedMillis sums the paused segments and startTimeInMillis marks
   * the current segment. postId and sessionId are set only for app sessions and post views.
   */
  private static class ActivityRecord implements Serializable {
    String postId;
    Integer sessionId;
    Long accumulatedMillis;
    Long startTimeInMillis;
    UserActivityReasonEnum reason;
    String detail;

    // adds the time since start to the accumulated time
    double getElapsedSeconds() {
      if (this.accumulatedMillis == null) {
        accumulatedMillis = 0L;
      }
      // Example: with 4000 ms accumulated and a start 1500 ms ago, accumulatedMillis becomes 5500
      // and 5.5 is returned.
      accumulatedMillis += (System.currentTimeMillis() - startTimeInMillis);
      return accumulatedMillis / 1000.0;
    }

    /**
     * Example: started at 0 and paused at 4000 gives accumulatedMillis 4000 and a start of 4000.
     */
    void pause() {
      long now = System.currentTimeMillis();
      accumulatedMillis = (accumulatedMillis == null ? 0L : accumulatedMillis) + (now - startTimeInMillis);
      startTimeInMillis = now;
    }

    /**
     * Time between pause and resume is skipped because the start jumps to now.
     */
    void resume() {
      startTimeInMillis = System.currentTimeMillis();
    }
  }

  private static void logDebug(String message) {
    Log.v(TAG, message);
  }

  /**
   * Starts a new app session from this intent, in the same way as trackNotificationIntent.
   */
  public void handleIntent(Intent intent) {
    trackNotificationIntent(intent);
  }
}
