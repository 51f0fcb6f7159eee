package stubserver;

import java.io.IOException;
import java.io.OutputStream;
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
 * Stand-in for the backend's relay: the live stream the app keeps open for server pushes. A relay
 * token is issued per signed-in user (GET relay/auth); the stream request carrying
 * "Authorization: AccessToken &lt;relay token&gt;" is held open and receives ": heartbeat" lines and
 * "event: name" / "data: json" messages for that user, each written and flushed on its own.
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

    public RelayHub(long heartbeatSeconds) {
        heartbeat.scheduleAtFixedRate(this::beat, heartbeatSeconds, heartbeatSeconds, TimeUnit.SECONDS);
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

    /** Sends an event to every open stream of the user. */
    public void publish(long userId, String event, String json) {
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

    /** Ends every open stream and the heartbeat. */
    public void close() {
        heartbeat.shutdownNow();
        for (Stream stream : streams) {
            stream.close();
        }
    }
}
