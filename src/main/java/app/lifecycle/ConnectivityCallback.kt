/*
 * Registers the connectivity receiver when the app-level start is signalled and unregisters it on
 * stop, but only when the network is reported as not connected. The context is held weakly, so
 * both actions are skipped once it has been collected. Pause and resume signals are ignored.
 */
package app.lifecycle

import android.content.Context
import app.shared.ConnectivityReceiver
import connectivity.NetworkState
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import network.NetworkInfoProvider

internal class ConnectivityCallback(
  private val networkInfoProvider: NetworkInfoProvider,
  appContext: Context
) : ActivityLifecycleTracker.ActivityLifecycleListener {

  /**
   * A weak reference keeps this listener from holding the context alive; a null result simply
   * skips the receiver call.
   */
  private val appContextRef: Reference<Context> = WeakReference(appContext)

  override fun onStarted() {
    appContextRef.get()?.let { appContext ->
      if (ConnectivityReceiver.isEnabled(appContext)) {
        ConnectivityReceiver.register(appContext)
      }
    }
  }

  override fun onStopped() {
    // Dont' remove the receiver unless we know there is no connection
    if (networkInfoProvider.getNetworkState().connectionStatus == NetworkState.ConnectionStatus.NETWORK_NOT_CONNECTED) {
      appContextRef.get()?.let { appContext ->
        if (ConnectivityReceiver.isEnabled(appContext)) {
          ConnectivityReceiver.unregister(appContext)
        }
      }
    }
  }

  override fun onPaused() {
  }

  override fun onResumed() {
  }
}
