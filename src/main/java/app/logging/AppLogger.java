/*
 * Extends BaseLogger with the app's logging calls. These take plain messages, throwables, log
 * entries, logged errors, API responses and events timed from a start time in milliseconds, and
 * whole log batches. Implementations decide where the output goes.
 */
package app.logging;

import credentials.LogBatch;

import logsupport.LogSupport;

import logbase.BaseLogger;
import logbase.LogEntry;

public interface AppLogger extends BaseLogger {
    void logMessage(String message);

    void logException(String message, Throwable t);

    void logFailure(String message, LogEntry logEntry, Throwable e);

    void logError(String message, LoggedError error);

    void logResponse(Object r, long startMs, LogSupport.LogPayload payload);

    void logEvent(long startMs, String message);

    void logBatch(LogBatch batch);
}
