/*
 * Registers this one receiver for connectivity broadcasts and recomputes a connected or
 * not-connected state from each one. NetworkInfoProvider callers read that state, which starts as
 * not connected and keeps its last value after unregistering.
 */
package app.shared

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import connectivity.NetworkState
import network.NetworkInfoProvider

/**
 * Follows the device's connectivity broadcasts while registered and keeps the last network state
 * they told. It can only read that state when the app holds ACCESS_NETWORK_STATE.
 */
object ConnectivityReceiver : BroadcastReceiver(), NetworkInfoProvider {
    /**
     * Volatile because onReceive writes it on the main thread, while getNetworkState may be called
     * from other threads.
     */
    @Volatile
    private var state = NetworkState(NetworkState.ConnectionStatus.NETWORK_NOT_CONNECTED)

    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun register(context: Context) {
        @Suppress("DEPRECATION")
        val sticky = context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The connectivity broadcast is sticky, so registering returns the latest one. Handling it
        // at once sets the state without waiting for the next change.
        if (sticky != null) onReceive(context, sticky)
    }

    @JvmStatic
    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val connected = manager.activeNetworkInfo?.isConnected == true
        // A null active network counts as not connected.
        state = NetworkState(
            if (connected) NetworkState.ConnectionStatus.NETWORK_CONNECTED
            else NetworkState.ConnectionStatus.NETWORK_NOT_CONNECTED
        )
    }

    override fun getNetworkState(): NetworkState = state
}
