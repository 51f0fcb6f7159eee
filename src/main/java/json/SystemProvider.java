package json;

import app.api.requests.Logger;

/**
 * Provides the logger that the API client writes network logs to.
 */
public final class SystemProvider {
    private SystemProvider() {
    }

    public static Logger provide() {
        return new Logger();
    }
}
