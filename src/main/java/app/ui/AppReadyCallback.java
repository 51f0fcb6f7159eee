/*
 * A callback that receives the VoiceStormApp instance through onAppReady().
 */
package app.ui;

import com.garlevio.android.voicestorm.VoiceStormApp;

public interface AppReadyCallback {
    void onAppReady(VoiceStormApp voiceStormApp);
}
