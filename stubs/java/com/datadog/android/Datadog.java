// Stand-in for the Datadog Android SDK 1.x (com.datadoghq:dd-sdk-android), which no registry serves.
// A plain stand-in: it keeps the initialised flag and the tracking consent and sends nothing anywhere.
// The consent type is the project's own copy of the SDK's TrackingConsent, app.permission.PermissionState.
package com.datadog.android;

import android.content.Context;

import app.permission.PermissionState;
import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;

public final class Datadog {
    private static boolean initialized;
    private static PermissionState consent = PermissionState.PENDING;

    private Datadog() {}

    public static void initialize(Context context, Credentials credentials, Configuration configuration, PermissionState trackingConsent) {
        consent = trackingConsent;
        initialized = true;
    }

    public static void setTrackingConsent(PermissionState trackingConsent) {
        consent = trackingConsent;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
