package stubserver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the live-stream server, a host this machine lacks. It listens on 127.0.0.1 on a
 * free port and speaks the framing of the app's streaming client (com.veldano.streaming): a
 * 12-byte chunk header whose 16-bit length gives the size of the packet that follows, then the
 * packet (two flag bytes, 16-bit stream id, 32-bit timestamp, 32-bit delta, payload). Commands
 * (type 20) are "method\nreturnMethod\nkey=value;...". It checks the licence key of each connect
 * against its own, plays the streams that are published on it (metadata, then generated audio and
 * video packets with no real media in them) and tells subscribers when a stream is unpublished.
 */
public class StreamServer implements Closeable {

    static final int TYPE_AUDIO = 8;
    static final int TYPE_VIDEO = 9;
    static final int TYPE_DATA = 18;
    static final int TYPE_COMMAND = 20;

    // Event codes of the client's R5ConnectionEvent.
    static final int CONNECTED = 0;
    static final int ERROR = 2;
    static final int START_STREAMING = 5;
    static final int NET_STATUS = 7;
    static final int LICENSE_ERROR = 12;
    static final int LICENSE_VALID = 13;

    private static final long MEDIA_INTERVAL_MS = 40;

    /** A stream a broadcaster publishes: its picture size and orientation. */
    static final class Broadcast {
        final int width;
        final int height;
        final int orientation;

        Broadcast(int width, int height, int orientation) {
            this.width = width;
            this.height = height;
            this.orientation = orientation;
        }
    }

    private final ServerSocket serverSocket;
    private final String licenseKey;
    private final Map<String, Broadcast> broadcasts = new ConcurrentHashMap<>();
    private final Set<Session> sessions = new CopyOnWriteArraySet<>();
    private final Thread acceptThread;

    public StreamServer(String licenseKey) throws IOException {
        this.licenseKey = licenseKey;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(this::acceptLoop, "StreamServer-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    /** A broadcaster starts the named stream. */
    public void publish(String streamName, int width, int height, int orientation) {
        broadcasts.put(streamName, new Broadcast(width, height, orientation));
    }

    /** The broadcaster ends the named stream; its subscribers are told. */
    public void unpublish(String streamName) {
        broadcasts.remove(streamName);
        for (Session session : sessions) {
            if (streamName.equals(session.playing)) {
                session.playing = null;
                session.status(NET_STATUS, "NetStream.Play.UnpublishNotify");
            }
        }
    }

    public boolean isPublished(String streamName) {
        return broadcasts.containsKey(streamName);
    }

    /** How many connections are playing the named stream now. */
    public int subscriberCount(String streamName) {
        int count = 0;
        for (Session session : sessions) {
            if (streamName.equals(session.playing)) count++;
        }
        return count;
    }

    /** How many connections are open now. */
    public int connectionCount() {
        return sessions.size();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Session session : sessions) {
            session.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                sessions.add(session);
                Thread thread = new Thread(session, "StreamServer-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Session implements Runnable {
        private final Socket socket;
        private final DataOutputStream out;
        private final long start = System.currentTimeMillis();
        private boolean licensed;
        volatile String playing;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            Thread pump = null;
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int first = in.read();
                    if (first < 0) break;
                    in.readByte();
                    int length = in.readUnsignedShort();
                    in.readInt();
                    in.readInt();
                    byte[] body = new byte[length];
                    in.readFully(body);
                    int type = body[1] & 0x7F;
                    if (type != TYPE_COMMAND) continue;
                    String[] parts = new String(body, 12, body.length - 12, StandardCharsets.UTF_8).split("\n", 3);
                    Map<String, String> params = parse(parts.length > 2 ? parts[2] : "");
                    switch (parts[0]) {
                        case "connect":
                            if (licenseKey != null && licenseKey.equals(params.get("license"))) {
                                licensed = true;
                                status(LICENSE_VALID, "");
                                status(CONNECTED, "NetConnection.Connect.Success");
                            } else {
                                status(LICENSE_ERROR, "Invalid license");
                                return;
                            }
                            break;
                        case "play":
                        case "switchStream":
                            if (!licensed) return;
                            String name = params.get("stream");
                            Broadcast broadcast = name == null ? null : broadcasts.get(name);
                            if (broadcast == null) {
                                status(ERROR, "No Valid Media Found");
                                break;
                            }
                            playing = name;
                            status(START_STREAMING, "NetStream.Play.Start");
                            send(TYPE_DATA, "onMetaData\norientation=" + broadcast.orientation
                                    + ";resolution=" + broadcast.width + "," + broadcast.height);
                            if (pump == null) {
                                pump = new Thread(this::pumpMedia, "StreamServer-media");
                                pump.setDaemon(true);
                                pump.start();
                            }
                            break;
                        case "stop":
                            playing = null;
                            return;
                        default:
                            // Any other command, a publish among them, is dropped here without an
                            // answer: streams exist only through publish() on this object, whereas
                            // a real live-stream server takes them from the connections that
                            // broadcast them.
                            break;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                playing = null;
                close();
                sessions.remove(this);
                if (pump != null) pump.interrupt();
            }
        }

        /** Sends a video and an audio packet every interval while a stream plays. */
        private void pumpMedia() {
            int sequence = 0;
            try {
                while (!socket.isClosed()) {
                    if (playing != null) {
                        byte[] frame = new byte[64];
                        frame[0] = (byte) (sequence % 30 == 0 ? 0x65 : 0x41);
                        send(TYPE_VIDEO, frame);
                        send(TYPE_AUDIO, new byte[32]);
                        sequence++;
                    }
                    Thread.sleep(MEDIA_INTERVAL_MS);
                }
            } catch (InterruptedException | IOException e) {
                // stopped
            }
        }

        void status(int code, String message) {
            try {
                send(TYPE_COMMAND, "onStatus\nvoid\ncode=" + code + ";message=" + message + ";");
            } catch (IOException e) {
                close();
            }
        }

        private void send(int type, String text) throws IOException {
            send(type, text.getBytes(StandardCharsets.UTF_8));
        }

        private synchronized void send(int type, byte[] payload) throws IOException {
            int time = (int) (System.currentTimeMillis() - start);
            int length = 12 + payload.length;
            out.writeByte(0x80);
            out.writeByte(type);
            out.writeShort(length);
            out.writeInt(time);
            out.writeInt(0);
            out.writeByte(0);
            out.writeByte(type);
            out.writeShort(1);
            out.writeInt(time);
            out.writeInt(0);
            out.write(payload);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Map<String, String> parse(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : params.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }
}
