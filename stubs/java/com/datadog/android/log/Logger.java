// Stand-in for the Datadog Android SDK 1.x Logger (not served by any registry). A plain stand-in: messages go to
// logcat when the logcat switch is on, and nowhere else.
package com.datadog.android.log;

import android.util.Log;

import java.util.Map;

public final class Logger {
    private static final String TAG = "Datadog";
    private final boolean logcatLogsEnabled;

    Logger(boolean logcatLogsEnabled) {
        this.logcatLogsEnabled = logcatLogsEnabled;
    }

    public void i(String message) {
        if (logcatLogsEnabled) {
            Log.i(TAG, message);
        }
    }

    public void e(String message, Throwable throwable, Map<?, ?> attributes) {
        if (logcatLogsEnabled) {
            Log.e(TAG, message + " " + attributes, throwable);
        }
    }

    public static final class Builder {
        private boolean networkInfoEnabled, logcatLogsEnabled, datadogLogsEnabled, bundleWithRumEnabled;

        public Builder setNetworkInfoEnabled(boolean enabled) {
            networkInfoEnabled = enabled;
            return this;
        }

        public Builder setLogcatLogsEnabled(boolean enabled) {
            logcatLogsEnabled = enabled;
            return this;
        }

        public Builder setDatadogLogsEnabled(boolean enabled) {
            datadogLogsEnabled = enabled;
            return this;
        }

        public Builder setBundleWithRumEnabled(boolean enabled) {
            bundleWithRumEnabled = enabled;
            return this;
        }

        public Logger build() {
            return new Logger(logcatLogsEnabled);
        }
    }
}
