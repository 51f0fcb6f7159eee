// Part of the stand-in backend server (stubs/server): one area's endpoints.
package stubserver;

/**
 * One area's endpoints. Each implementing class in stubserver.endpoints (public, with a no-arg
 * constructor) is found by the server at start, and registers its calls with
 * server.api/publicApi/auth/web.
 */
public interface Endpoints {
    void register(StandInServer server);

    /** Ends what the area runs beside the server (its own hosts), as the server stops. */
    default void stop() {
    }
}
