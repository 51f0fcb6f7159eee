package logbase;

/**
 * The entry that AppLogger.logFailure takes.
 */
public class LogEntry {
}
