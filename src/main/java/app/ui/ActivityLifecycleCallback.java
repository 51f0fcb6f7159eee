/*
 * Notified when an Activity is attached, and when it is detached without naming it.
 */
package app.ui;

import android.app.Activity;

public interface ActivityLifecycleCallback {
    void onActivityAttached(Activity attached);

    void onActivityDetached();
}
