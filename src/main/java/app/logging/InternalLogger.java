package app.logging;

/**
 * Where the SDK's own problems are reported.
 */
public interface InternalLogger {
    void log(String message, Throwable throwable);
}
