package logsupport;

public class LogSupport {
    /**
     * The payload that AppLogger.logResponse takes.
     */
    public static class LogPayload {
    }
}
