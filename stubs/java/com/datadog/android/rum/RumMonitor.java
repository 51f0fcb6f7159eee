// Stand-in for the Datadog Android SDK 1.x RUM monitor (not served by any registry). A plain stand-in: records nothing.
package com.datadog.android.rum;

public interface RumMonitor {
    final class Builder {
        public RumMonitor build() {
            return new RumMonitor() {};
        }
    }
}
