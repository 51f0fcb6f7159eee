// Stand-in for the app's backend server (not the real service): a small HTTP server on 127.0.0.1
// and a free port, in the tests' JVM, that answers the REST calls of the app from an in-memory
// state seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Three mounts: the REST API under /v1 (calls need "Authorization: AccessToken <token>" unless
 * registered public), the auth service (director look-ups) under /auth/v1, and plain web pages
 * under /. Endpoints come from every class in the package stubserver.endpoints that implements
 * {@link Endpoints}: to add endpoints, add such a class there; nothing else needs to change.
 * <p>
 * A request whose Host is not this server's host:port is redirected there, as a canonical-host
 * web server does. An unknown path gets a plain-text 404. An {@link ApiError} thrown by a handler
 * becomes a DsApiError body {"code", "messages"}.
 */
public class StandInServer {
    public static final String API = "/v1/";
    public static final String AUTH = "/auth/v1/";
    public static final String WEB = "/";

    /** Handles one call; the returned object is sent as JSON, a {@link Reply} as it is. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String mount;
        final Pattern pattern;
        final List<String> names;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String mount, String path, boolean needsToken, Handler handler) {
            this.method = method;
            this.mount = mount;
            this.needsToken = needsToken;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<Endpoints> areas = discoverEndpoints();
    private HttpServer http;

    public StandInServer() {
        this.store = Store.seeded();
        for (Endpoints endpoints : areas) {
            endpoints.register(this);
        }
    }

    /** Registers an API call (under /v1) that needs an access token. */
    public void api(String method, String path, Handler handler) {
        routes.add(new Route(method, API, path, true, handler));
    }

    /** Registers an API call (under /v1) that is answered without an access token. */
    public void publicApi(String method, String path, Handler handler) {
        routes.add(new Route(method, API, path, false, handler));
    }

    /** Registers a call of the auth service (under /auth/v1); it takes no token. */
    public void auth(String method, String path, Handler handler) {
        routes.add(new Route(method, AUTH, path, false, handler));
    }

    /** Registers a web page or other call outside the API (under /). */
    public void web(String method, String path, Handler handler) {
        routes.add(new Route(method, WEB, path, false, handler));
    }

    public synchronized StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            for (Endpoints endpoints : areas) {
                endpoints.stop();
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the community host name the director hands out. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public String apiUrl() {
        return "http://" + host() + "/v1";
    }

    public String authUrl() {
        return "http://" + host() + "/auth/v1";
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String rawPath = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (host != null && !host.equals(host())) {
                String target = "http://" + host() + rawPath + (rawQuery == null ? "" : "?" + rawQuery);
                exchange.getResponseHeaders().set("Location", target);
                send(exchange, 301, "text/plain", ("Moved to " + target).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String method = exchange.getRequestMethod();
            Route route = null;
            Matcher match = null;
            for (Route r : routes) {
                if (!r.method.equals(method) || !rawPath.startsWith(r.mount)) continue;
                Matcher m = r.pattern.matcher(rawPath.substring(r.mount.length()));
                if (m.matches()) {
                    route = r;
                    match = m;
                    break;
                }
            }
            if (route == null) {
                send(exchange, 404, "text/plain", ("No page at " + method + " " + rawPath).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), URLDecoder.decode(match.group(i + 1), "UTF-8"));
            }
            Call call = new Call(this, exchange, params, parseQuery(rawQuery), exchange.getRequestBody().readAllBytes());
            if (route.needsToken) {
                call.requireUser();
            }
            Object result;
            synchronized (store) {
                result = route.handler.handle(call);
                // A picture of this server ("/images/<name>") goes out as a URL on its host:port in every answer.
                if (result instanceof JsonElement) result = stubserver.endpoints.StartEndpoints.onHost(call, ((JsonElement) result).deepCopy());
            }
            if (result instanceof Reply) {
                Reply reply = (Reply) result;
                for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                    exchange.getResponseHeaders().set(h.getKey(), h.getValue());
                }
                send(exchange, reply.status, reply.contentType, reply.body);
            } else {
                String json = result instanceof JsonElement ? gson.toJson((JsonElement) result) : gson.toJson(result);
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            send(exchange, e.status, "application/json; charset=utf-8", gson.toJson(e.toJson()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ApiError error = new ApiError(500, "server_error", String.valueOf(e));
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(error.toJson()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(key, value);
        }
        return query;
    }

    /** Every class in stubserver.endpoints that implements Endpoints, in name order. */
    private static List<Endpoints> discoverEndpoints() {
        List<Endpoints> found = new ArrayList<>();
        String pkg = StandInServer.class.getPackage().getName() + ".endpoints";
        URL dir = StandInServer.class.getClassLoader().getResource(pkg.replace('.', '/'));
        if (dir == null || !"file".equals(dir.getProtocol())) {
            throw new IllegalStateException("endpoint classes not found in " + dir);
        }
        String[] names = new File(URLDecoder.decode(dir.getPath(), StandardCharsets.UTF_8)).list();
        java.util.Arrays.sort(names);
        for (String name : names) {
            if (!name.endsWith(".class") || name.contains("$")) continue;
            try {
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                if (Endpoints.class.isAssignableFrom(c) && !c.isInterface()) {
                    found.add((Endpoints) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }
}
