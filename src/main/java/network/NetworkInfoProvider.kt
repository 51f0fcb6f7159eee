package network

import connectivity.NetworkState

/**
 * Tells the current network state.
 */
interface NetworkInfoProvider {
    fun getNetworkState(): NetworkState
}
