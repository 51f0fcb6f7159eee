package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the backend's relay: the live stream the app keeps open for server pushes, on its
 * own small HTTP server (127.0.0.1, a free port), as the relay is its own host. A relay token is
 * issued per signed-in user (GET relay/auth names it and {@link #url()}); the stream request
 * carrying "Authorization: AccessToken &lt;relay token&gt;" is held open and receives ": heartbeat"
 * lines and "event: name" / "data: json" messages for that user, each written as its own chunk.
 */
public class RelayHub {

    /** An open stream of one user; close() ends the request that holds it. */
    static final class Stream {
        final long userId;
        final OutputStream out;
        final CountDownLatch closed = new CountDownLatch(1);

        Stream(long userId, OutputStream out) {
            this.userId = userId;
            this.out = out;
        }

        synchronized boolean write(String text) {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            closed.countDown();
        }
    }

    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final List<Stream> streams = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "relay-heartbeat");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean heartbeatsOn = true;
    private int authCount;
    private long lastEvent;
    private final HttpServer http;

    public RelayHub(long heartbeatSeconds) throws IOException {
        heartbeat.scheduleAtFixedRate(this::beat, heartbeatSeconds, heartbeatSeconds, TimeUnit.SECONDS);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/relay", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "relay-stream");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The stream's address that relay/auth hands out. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/relay/stream";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getRequestBody().readAllBytes();
            Long userId = userForAuthorization(exchange.getRequestHeaders().getFirst("Authorization"));
            if (userId == null) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
            exchange.sendResponseHeaders(200, 0);
            serve(userId, exchange.getResponseBody());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    /** Issues a relay token for the user. */
    public synchronized String issueToken(long userId) {
        authCount++;
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** How many relay tokens were issued: each (re)connect of the app asks for one. */
    public synchronized int authCount() {
        return authCount;
    }

    /** The user a relay Authorization header names, or null. */
    public Long userForAuthorization(String authorization) {
        if (authorization == null || !authorization.startsWith("AccessToken ")) {
            return null;
        }
        return tokens.get(authorization.substring("AccessToken ".length()).trim());
    }

    /** Holds the stream open until it fails or the hub closes it; call from the request's thread. */
    public void serve(long userId, OutputStream out) throws InterruptedException {
        Stream stream = new Stream(userId, out);
        streams.add(stream);
        stream.write(": heartbeat\n");
        try {
            stream.closed.await();
        } finally {
            streams.remove(stream);
        }
    }

    /**
     * Sends an event to every open stream of the user. Events go out one by one at least 150 ms
     * apart, so each reaches the reader as a message of its own.
     */
    public synchronized void publish(long userId, String event, String json) {
        long now = System.currentTimeMillis();
        long at = Math.max(now, lastEvent + 150);
        lastEvent = at;
        heartbeat.schedule(() -> send(userId, event, json), at - now, TimeUnit.MILLISECONDS);
    }

    private void send(long userId, String event, String json) {
        for (Stream stream : streams) {
            if (stream.userId == userId) {
                stream.write("event: " + event + "\ndata: " + json + "\n\n");
            }
        }
    }

    /** Whether the user has a stream open. */
    public boolean isConnected(long userId) {
        for (Stream stream : streams) {
            if (stream.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /** Stops or resumes the heartbeat lines (a relay that went quiet). */
    public void setHeartbeats(boolean on) {
        heartbeatsOn = on;
    }

    private void beat() {
        if (!heartbeatsOn) {
            return;
        }
        for (Stream stream : streams) {
            stream.write(": heartbeat\n");
        }
    }

    /** Ends every open stream, the heartbeat and the stream server. */
    public void close() {
        heartbeat.shutdownNow();
        http.stop(0);
        for (Stream stream : streams) {
            stream.close();
        }
    }
}
