// Stand-in for the Datadog Android SDK 1.x configuration (not served by any registry): the four feature switches.
package com.datadog.android.core.configuration;

/**
 * Keeps the four feature switches, but Datadog.initialize in this stub ignores them, unlike the
 * SDK, which turns features on by them.
 */
public final class Configuration {
    final boolean logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled;

    Configuration(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
        this.logsEnabled = logsEnabled;
        this.tracesEnabled = tracesEnabled;
        this.crashReportsEnabled = crashReportsEnabled;
        this.rumEnabled = rumEnabled;
    }

    public static final class Builder {
        private final boolean logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled;

        public Builder(boolean logsEnabled, boolean tracesEnabled, boolean crashReportsEnabled, boolean rumEnabled) {
            this.logsEnabled = logsEnabled;
            this.tracesEnabled = tracesEnabled;
            this.crashReportsEnabled = crashReportsEnabled;
            this.rumEnabled = rumEnabled;
        }

        public Configuration build() {
            return new Configuration(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled);
        }
    }
}
