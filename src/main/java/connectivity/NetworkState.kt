package connectivity

/**
 * Whether the device has a network connection.
 */
class NetworkState(val connectionStatus: ConnectionStatus) {
    enum class ConnectionStatus {
        NETWORK_CONNECTED,
        NETWORK_NOT_CONNECTED
    }
}
