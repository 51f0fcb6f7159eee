package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Merges per-activity callbacks into app-wide events: the listener hears only the first start or
 * resume and the last pause or stop across all activities.
 */
class ActivityLifecycleTracker(private val callback: ActivityLifecycleListener) :
    Application.ActivityLifecycleCallbacks {

  private val resumeCount = AtomicInteger(0)
  private val startCount = AtomicInteger(0)
  /**
   * Both flags start true, so the first start and resume after launch signal.
   */
  private val pausedFlag = AtomicBoolean(true)
  private val stoppedFlag = AtomicBoolean(true)

  override fun onActivityPaused(activity: Activity) {
    if (resumeCount.decrementAndGet() == 0) {
      // Only signal if we haven't already signaled
      if (!pausedFlag.getAndSet(true)) {
        // Activity Lifecycle Listener indicating that we paused
        callback.onPaused()
      }
    }
  }

  override fun onActivityResumed(activity: Activity) {
    if (resumeCount.incrementAndGet() == 1) {
      // Only signal if we haven't already signaled
      if (pausedFlag.getAndSet(false)) {
        // Activity Lifecycle Listener indicating that we resumed
        callback.onResumed()
      }
    }
  }

  override fun onActivityStarted(activity: Activity) {
    if (startCount.incrementAndGet() == 1) {
      // Only signal if we haven't already signaled
      if (stoppedFlag.getAndSet(false)) {
        // Activity Lifecycle Listener indicating that we started
        callback.onStarted()
      }
    }
  }

  override fun onActivityStopped(activity: Activity) {
    // If the app is not marked paused here, onStopped is skipped and stoppedFlag stays false, so
    // the next first start does not signal onStarted.
    if (startCount.decrementAndGet() == 0) {
      /*
      Only signal if we have signaled the App has paused.
       */
      if (pausedFlag.get()) {
        // Activity Lifecycle Listener indicating that we stopped
        callback.onStopped()
        // reset stopped flag to signal again
        stoppedFlag.set(true)
      }
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
  }

  override fun onActivityDestroyed(activity: Activity) {
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }

  interface ActivityLifecycleListener {
    fun onPaused()

    fun onStarted()

    fun onResumed()

    fun onStopped()
  }

}
