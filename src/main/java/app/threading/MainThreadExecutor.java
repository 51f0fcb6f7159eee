/*
 * Runs a Runnable on the main thread.
 */
package app.threading;

public interface MainThreadExecutor {
    void execute(final Runnable runnable);
}
