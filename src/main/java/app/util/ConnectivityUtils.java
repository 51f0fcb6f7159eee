/*
 * Maps the active network from ConnectivityManager to a live-stream connection type, or to null
 * when no network is connected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * The device's current network connection.
 */
public final class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    /**
     * The kind of the active connection (Wi-Fi, mobile, or unknown), or null when there is none.
     */
    @Nullable
    public static DsApiEnums.LiveStreamConnectionType getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that is still connecting counts as none, so callers get null rather than a
        // type.
        if (info == null || !info.isConnected()) {
            return null;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet shares the Wifi value, every mobile network is reported as LTE whatever its
            // generation, and any other type gives Unknown.
            case ConnectivityManager.TYPE_ETHERNET:
                return DsApiEnums.LiveStreamConnectionType.Wifi;
            case ConnectivityManager.TYPE_MOBILE:
                return DsApiEnums.LiveStreamConnectionType.LTE;
            default:
                return DsApiEnums.LiveStreamConnectionType.Unknown;
        }
    }
}
