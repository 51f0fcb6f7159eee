/*
 * Declares start and stop hooks that take a Context, plus access to the app's settings object.
 */
package device;

import android.content.Context;

import app.api.requests.AppSettings;

public interface AppLifecycle {
    void start(Context context);

    void stop(Context context);

    AppSettings getConfig();
}
