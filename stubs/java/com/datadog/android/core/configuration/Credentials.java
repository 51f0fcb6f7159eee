// Stand-in for the Datadog Android SDK 1.x credentials (not served by any registry): the values the app passes.
package com.datadog.android.core.configuration;

public final class Credentials {
    public final String clientToken, envName, variant, rumApplicationId;

    public Credentials(String clientToken, String envName, String variant, String rumApplicationId) {
        this.clientToken = clientToken;
        this.envName = envName;
        this.variant = variant;
        this.rumApplicationId = rumApplicationId;
    }
}
