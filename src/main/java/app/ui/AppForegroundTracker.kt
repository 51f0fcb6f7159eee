package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Manages global application foreground/background state.
 */
class AppForegroundTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Listeners are compared by equals; the list keeps registration order, which is also
     * notification order.
     */
    private val listeners = mutableListOf<ActivityLifecycleCallback>()
    /**
     * Number of started but not yet stopped activities. The app counts as foreground while this is
     * above zero.
     */
    private var startedCount = 0

    /**
     * Adds a lifecycle callback listener (if it has not already been added).
     *
     * @param listener A lifecycle callback listener.
     */
    fun addCallback(listener: ActivityLifecycleCallback) {
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    /**
     * Invoked when an Activity has become visible.
     *
     * @see android.app.Application.ActivityLifecycleCallbacks
     */
    override fun onActivityStarted(activity: Activity) {
        // Only the 0-to-1 transition notifies. When one activity replaces another, the new one
        // starts before the old one stops, so the count never reaches zero in between.
        if (startedCount == 0) {
            // the application has become visible to the user
            // notify listeners that the application has become visible to the user
            for (listener in listeners) {
                // Receives the activity whose start brought the app to the foreground.
                listener.onActivityAttached(activity)
            }
        }

        // increment count of started Activities after the listeners were notified
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    /**
     * Invoked when an Activity is no longer visible.
     *
     * @see android.app.Application.ActivityLifecycleCallbacks
     */
    override fun onActivityStopped(activity: Activity) {
        // Decrement first, then test. Only the 1-to-0 transition tells listeners the app went to
        // the background.
        if (--startedCount == 0) {
            // the application has gone to the background
            // notify listeners that the application has gone to the background
            for (listener in listeners) {
                listener.onActivityDetached()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Whether the application is in the foreground.
     *
     * @return the current foreground status
     */
    val isInForeground: Boolean
        get() = startedCount > 0
}
