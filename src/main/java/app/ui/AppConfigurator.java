package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

import app.api.requests.ApiClient;

public abstract class AppConfigurator {
    /**
     * Writes the given ApiClient directly into the app's apiClient field.
     */
    public static void setApiClient(VoiceStormApp app, ApiClient apiClient) {
        app.apiClient = apiClient;
    }
}
