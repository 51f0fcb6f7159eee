package callback;

/**
 * A callback with no arguments and no result, run when the caller's condition is met (for example
 * when notification permission is not granted).
 */
public interface Callback {
    void invoke();
}
