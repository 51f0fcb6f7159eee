/*
 * Reports whether the device is offline through one shared instance, made on first request, that
 * asks the connectivity service afresh on each call.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Tells whether the device is offline.
 */
public class ConnectivityMonitor {
    private static ConnectivityMonitor instance;

    public static synchronized ConnectivityMonitor getInstance() {
        if (instance == null) {
            instance = new ConnectivityMonitor();
        }
        return instance;
    }

    /** Whether the device has no connected network. */
    public boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) VoiceStormApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // The device also counts as offline when the service or the active network is missing, or
        // the network is not yet connected.
        return info == null || !info.isConnected();
    }
}
