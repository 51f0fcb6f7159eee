/*
 * Satisfies ScheduledExecutorService without running anything: every method that returns an object
 * returns null, every boolean query returns false, and execute and shutdown do nothing. Submitted
 * or scheduled tasks are dropped, so callers get no Future to wait on or cancel and must cope with
 * null results. No state is kept, so the lifecycle queries give the same answers before and after
 * shutdown.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class StubScheduledExecutor implements ScheduledExecutorService {

  @Override
  public ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
    return null;
  }

  @Override
  public Object invokeAny(Collection collection) {
    return null;
  }

  @Override
  public Future submit(Runnable runnable) {
    return null;
  }

  @Override
  public List invokeAll(Collection collection, long timeout, TimeUnit timeUnit) {
    return null;
  }

  @Override
  public ScheduledFuture schedule(Callable callable, long delay, TimeUnit timeUnit) {
    return null;
  }

  @Override
  public Object invokeAny(Collection collection, long timeout, TimeUnit timeUnit) {
    return null;
  }

  @Override
  public Future submit(Runnable runnable, Object object) {
    return null;
  }

  @Override
  public List invokeAll(Collection collection) {
    return null;
  }

  @Override
  public Future submit(Callable object) {
    return null;
  }

  @Override
  public boolean awaitTermination(final long timeout, final TimeUnit unit) {
    // Returns false at once whatever the timeout, which in the ExecutorService contract means
    // termination was not reached.
    return false;
  }

  @Override
  public void execute(Runnable runnable) {
  }

  @Override
  public boolean isShutdown() {
    return false;
  }

  @Override
  public boolean isTerminated() {
    return false;
  }

  @Override
  public ScheduledFuture scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
    return null;
  }

  @Override
  public ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
    return null;
  }

  @Override
  public void shutdown() {
  }

  @Override
  public List shutdownNow() {
    // Null rather than a list of waiting tasks, since none are ever held.
    return null;
  }
}
