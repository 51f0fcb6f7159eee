package host;

/**
 * The host context that a StateBridge hands out.
 */
public interface HostContext {
}
