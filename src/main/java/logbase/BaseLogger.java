package logbase;

/**
 * The logging contract that AppLogger extends.
 */
public interface BaseLogger {
}
