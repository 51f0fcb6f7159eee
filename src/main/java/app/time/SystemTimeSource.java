/*
 * Gives epoch-based nanosecond timestamps that advance with the monotonic nanoTime, and waits on
 * or wakes a monitor. As with Object.wait and notifyAll, the caller must hold the monitor.
 */
package app.time;

import java.util.concurrent.TimeUnit;

import com.birbit.android.jobqueue.log.JqLog;

public class SystemTimeSource implements TimeSource {
    final long startEpochNanos, startNanos;

    public SystemTimeSource() {
        JqLog.d("creating system timer");
        startEpochNanos = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
        startNanos = System.nanoTime();
    }

    @Override
    public void waitFor(Object obj, long timeout) throws InterruptedException {
        // timeout is an absolute deadline in now() units. A deadline that has already passed still
        // waits 1 ms instead of returning at once.
        long t = now();
        if (t > timeout) {
            obj.wait(1);
        }
        else {
            TimeUnit.NANOSECONDS.timedWait(obj, timeout - t);
        }
    }

    @Override
    public long now() {
        // For example, created at epoch E ns, a call 5 ms later returns E + 5,000,000, unaffected
        // by later wall-clock changes.
        return System.nanoTime() - startNanos + startEpochNanos;
    }

    @Override
    public void wakeAll(Object obj) {
        obj.notifyAll();
    }

    @Override
    public void await(Object obj) throws InterruptedException {
        obj.wait();
    }
}
