package credentials;

/**
 * A batch of logs that AppLogger.logBatch takes.
 */
public class LogBatch {
}
