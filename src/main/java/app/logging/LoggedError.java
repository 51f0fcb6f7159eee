package app.logging;

/**
 * The error that AppLogger.logError takes.
 */
public class LoggedError {
}
