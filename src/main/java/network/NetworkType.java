package network;

/**
 * The kind of network a device reports.
 */
public enum NetworkType {
    MOBILE
}
