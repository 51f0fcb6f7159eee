/*
 * Abstraction for reading the clock and waiting on or waking a monitor.
 */
package app.time;

public interface TimeSource {
    long now();
    void waitFor(Object obj, long timeout) throws InterruptedException;
    void wakeAll(Object obj);
    void await(Object obj) throws InterruptedException;
}
