// Part of the stand-in backend server (stubs/server): the app's setting that points it there.
package stubserver;

import config.AppConfig;
import config.DefaultConfigSource;

/**
 * The app's own configuration source (AppConfig.setSource) naming the stand-in: API at
 * http://127.0.0.1:port/v1, auth service at http://127.0.0.1:port/auth/v1. The other values are
 * the app's defaults. shareHost null is the multi-community app (the member finds their
 * community); a share host the director matches is the single-community app.
 */
public class StandInConfigSource extends DefaultConfigSource {
    private final StandInServer server;
    private final String shareHost;

    public StandInConfigSource(StandInServer server, String shareHost) {
        this.server = server;
        this.shareHost = shareHost;
    }

    /** Points the app at the server. */
    public static void install(StandInServer server, String shareHost) {
        AppConfig.setSource(new StandInConfigSource(server, shareHost));
    }

    @Override
    public String getDomain() {
        return server.host();
    }

    @Override
    public String getUrlTemplate() {
        return "http://%s/v1";
    }

    @Override
    public String getLoginUrl() {
        return server.authUrl();
    }

    @Override
    public String getShareHost() {
        return shareHost;
    }
}
