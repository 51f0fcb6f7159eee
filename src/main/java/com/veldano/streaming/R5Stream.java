/*
 * Runs one subscribing session over a plain TCP socket. play sets the mode and asks the connection
 * to connect; the connection calls open, and a daemon reader thread connects, sends the connect
 * command and passes each incoming packet to handle. Server status codes become R5ConnectionEvent
 * notices on the connection: CONNECTED triggers the play command, and START_STREAMING starts audio
 * playback. Counters shared by the reader thread and callers are guarded by the instance lock,
 * while mode, networkReady, closing and playbackRequested are volatile flags. When the reader
 * ends, its finally block resets state, stops playback and fires CLOSE.
 */
package com.veldano.streaming;

import android.util.Log;
import android.view.SurfaceView;

import com.veldano.streaming.core.RtmpChunkHeader;
import com.veldano.streaming.core.RtmpPacket;
import com.veldano.streaming.core.packet.values.IntValue;
import com.veldano.streaming.core.packet.values.ShortValue;
import com.veldano.streaming.core.packet.values.TypeByte;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.event.R5SharedObjectCallContainer;
import com.veldano.streaming.media.R5AudioController;
import com.veldano.streaming.source.R5AudioSource;
import com.veldano.streaming.source.R5VideoSource;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A stream subscribed to over an R5Connection. It holds the connection's socket: every message is
 * an RtmpChunkHeader (its length is the size of the packet that follows) and then an RtmpPacket
 * whose type says what the payload is:
 * <ul>
 * <li>20, a command, UTF-8 "method\nreturnMethod\nkey=value;key=value;". The client sends
 * "connect" (application, licence key, bundle id, buffer time and the configuration's parameters),
 * "play", "switchStream" and "stop"; the server answers "onStatus" with "code=N;message=M;" for a
 * connection event, and any other method is a call on the connection's client.</li>
 * <li>18, data for the stream's client, "handler\nkey=value;..." (onMetaData).</li>
 * <li>19, a shared-object message, "command\njson".</li>
 * <li>8 and 9, audio and video packets, counted in the stats; video starts rendering with the
 * first one.</li>
 * </ul>
 */
public class R5Stream {

    private static final String TAG = "R5Stream";

    public static final int LOG_LEVEL_INFO = Log.INFO;

    static final int TYPE_AUDIO = 8;
    static final int TYPE_VIDEO = 9;
    static final int TYPE_DATA = 18;
    static final int TYPE_SHARED_OBJECT = 19;
    static final int TYPE_COMMAND = 20;

    /**
     * This timeout covers the TCP connect only. Later reads have no timeout set here, so the
     * reader blocks until data arrives or the socket is closed.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;

    public enum StreamMode {
        Idle,
        Susbscribe
    }

    /**
     * Cumulative packet counts and bit rates (kbps) of the stream.
     */
    public static class R5Stats {
        public long pkts_received;
        public long pkts_sent;
        public long pkts_audio_dropped;
        public long pkts_video_dropped;
        public double publish_bitrate;
        public double subscribe_bitrate;
    }

    /**
     * Client method handlers object; data messages call its methods by name with one String.
     */
    public Object client;

    public R5AudioController audioController;

    /**
     * The constructor stores this stream in connection.stream, so a second stream built on the
     * same connection replaces this one there.
     */
    private final R5Connection connection;
    /**
     * Written by play, stop and the reader's finally block on different threads, hence volatile.
     */
    private volatile StreamMode mode = StreamMode.Idle;
    /**
     * True from the server's CONNECTED status until close or the end of the reader. stop sends its
     * stop command only while this is true.
     */
    private volatile boolean networkReady;
    /**
     * log writes only when this is at or below Log.INFO, so the default WARN keeps logging off.
     */
    private int logLevel = Log.WARN;
    private int scaleMode = 0;
    private SurfaceView view;
    private String streamName;

    /**
     * Set and cleared by the reader thread. close reads it so that closing the socket can end a
     * blocked read.
     */
    private Socket socket;
    /**
     * Created on the reader thread under the lock. send returns silently while it is null, so a
     * message sent before the socket connects is dropped.
     */
    private DataOutputStream out;
    /**
     * Set by close so the reader stops looping and the IOException that follows is not reported as
     * a failure.
     */
    private volatile boolean closing;
    /**
     * Set when the stream is built, not when it opens. Packet timestamps and the bitrate window in
     * getStats are measured from this point.
     */
    private final long openedAt = System.currentTimeMillis();

    /**
     * These counters are changed by the reader thread in handle and by send, both under the
     * instance lock, and read together by getStats.
     */
    private long bytesReceived;
    private long bytesSent;
    private long packetsReceived;
    private long packetsSent;
    private long audioDropped;
    private long videoDropped;
    /**
     * MIN_VALUE means no packet of that kind has arrived yet, so the first one is never counted as
     * dropped. open resets both.
     */
    private int lastAudioTime = Integer.MIN_VALUE;
    private int lastVideoTime = Integer.MIN_VALUE;
    /**
     * Lets VIDEO_RENDER_START fire once per open, on the first video packet.
     */
    private boolean renderStarted;
    /**
     * Set when audio playback is started, so stopPlayback stops only playback that was started,
     * and only once.
     */
    private volatile boolean playbackRequested;

    public R5Stream(R5Connection connection) {
        this.connection = connection;
        connection.stream = this;
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void setListener(R5ConnectionListener listener) {
        connection.addListener(listener);
    }

    public void removeListener() {
        connection.removeListener();
    }

    public void setView(SurfaceView view) {
        this.view = view;
    }

    public StreamMode getStreamMode() {
        return mode;
    }

    public boolean getNetworkIsReady() {
        return networkReady;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    /**
     * A subscribing stream encodes nothing, so it has no local video source.
     */
    public R5VideoSource getVideoSource() {
        return null;
    }

    /**
     * A subscribing stream records nothing, so it has no local audio source.
     */
    public R5AudioSource getAudioSource() {
        return null;
    }

    /**
     * Connects and subscribes to the named stream; the play command goes out once the server
     * reports the connection.
     */
    public void play(String name) {
        // Stored for handle, which puts it in the play command. The mode is set before connecting,
        // so getStreamMode reports Susbscribe at once.
        streamName = name;
        mode = StreamMode.Susbscribe;
        connection.connect(connection.getConfiguration());
    }

    public void stop() {
        // A stop on an idle stream that holds no socket returns at once.
        if (mode == StreamMode.Idle && socket == null) {
            return;
        }
        mode = StreamMode.Idle;
        // The stop command is sent only after the server has confirmed the connection.
        if (networkReady) {
            sendCall(new R5RemoteCallContainer("stop", null));
        }
        // stopPlayback clears its flag here, so the later call from the reader's finally block
        // does nothing.
        stopPlayback();
        connection.disconnect();
    }

    public synchronized R5Stats getStats() {
        R5Stats stats = new R5Stats();
        stats.pkts_received = packetsReceived;
        stats.pkts_sent = packetsSent;
        stats.pkts_audio_dropped = audioDropped;
        stats.pkts_video_dropped = videoDropped;
        // The window is at least 1 ms, so there is no division by zero. For example, 128000 bytes
        // after 10 s gives 128000*8/1024/10 = 100 kbps.
        double seconds = Math.max(1L, System.currentTimeMillis() - openedAt) / 1000.0;
        stats.subscribe_bitrate = bytesReceived * 8 / 1024.0 / seconds;
        stats.publish_bitrate = bytesSent * 8 / 1024.0 / seconds;
        return stats;
    }

    public String getDebugInfo() {
        R5Stats stats = getStats();
        return "mode=" + mode +
                " stream=" + streamName +
                " ready=" + networkReady +
                " received=" + stats.pkts_received +
                " sent=" + stats.pkts_sent +
                " dropped(a/v)=" + stats.pkts_audio_dropped + "/" + stats.pkts_video_dropped +
                String.format(" in=%.1fkbps out=%.1fkbps", stats.subscribe_bitrate, stats.publish_bitrate);
    }

    //region Transport, used by R5Connection

    /**
     * Connects on a thread of its own, sends the connect command and reads the server's messages
     * until the socket closes.
     */
    void open(final int protocol, final String host, final int port, final String context) {
        // closing is cleared before the thread starts so the new reader loop runs. Per-open render
        // and timestamp state is reset under the lock that handle uses.
        closing = false;
        synchronized (this) {
            renderStarted = false;
            lastAudioTime = Integer.MIN_VALUE;
            lastVideoTime = Integer.MIN_VALUE;
        }
        // The reader thread owns the socket for its whole life. It is a daemon, so it does not
        // keep the process alive.
        Thread reader = new Thread(() -> run(protocol, host, port, context), "R5Stream-" + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    void close() {
        // closing is set before the socket closes, so the reader's resulting IOException fires no
        // ERROR and no DISCONNECTED event. CLOSE still fires.
        closing = true;
        networkReady = false;
        // Copied to a local because the reader thread may set the field to null at the same time.
        Socket current = socket;
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                log("close: " + e.getMessage());
            }
        }
    }

    void sendCall(R5RemoteCallContainer call) {
        // A call without parameters still sends both newlines, so the method, return-method and
        // parameter layout is kept.
        String params = call.hasParameters() ? call.serializeParameters() : "";
        send(TYPE_COMMAND, call.getMethod() + "\n" + call.getReturnMethod() + "\n" + params);
    }

    void sendSharedObject(R5RemoteCallContainer call) {
        // A shared-object call sends its prebuilt command; any other container sends its
        // serialized parameters.
        String body = call instanceof R5SharedObjectCallContainer
                ? ((R5SharedObjectCallContainer) call).getCommand()
                : call.serializeParameters();
        send(TYPE_SHARED_OBJECT, call.getMethod() + "\n" + body);
    }

    void sendSwitch(String name) {
        // Updating streamName makes the play command sent on a later CONNECTED ask for the new
        // stream.
        streamName = name;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stream", name);
        sendCall(new R5RemoteCallContainer("switchStream", params));
    }

    private void run(int protocol, String host, int port, String context) {
        try {
            // The field is set before connect, so close can close a socket whose connect is still
            // in progress.
            Socket s = new Socket();
            socket = s;
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            // out is created under the lock because the synchronized send reads it from other
            // threads.
            synchronized (this) {
                out = new DataOutputStream(s.getOutputStream());
            }
            // Sent as soon as out exists. The play command follows only when the server's
            // CONNECTED status arrives.
            sendConnect(protocol, context);
            DataInputStream in = new DataInputStream(s.getInputStream());
            // The loop ends when close sets closing or when readPacket reports end of stream. A
            // blocked read ends when close shuts the socket.
            while (!closing) {
                RtmpPacket packet = readPacket(in);
                if (packet == null) break;
                handle(packet);
            }
        } catch (IOException e) {
            // An IOException caused by close is expected and not reported.
            if (!closing) {
                log("connection failed: " + e);
                // The event text falls back to toString when the exception has no message, so it
                // is never null.
                fire(R5ConnectionEvent.ERROR, e.getMessage() != null ? e.getMessage() : e.toString());
            }
        } finally {
            // Captured before clearing, so DISCONNECTED fires only when the server had confirmed
            // the connection and close did not ask for the end.
            boolean wasReady = networkReady;
            networkReady = false;
            mode = StreamMode.Idle;
            stopPlayback();
            if (!closing && wasReady) {
                fire(R5ConnectionEvent.DISCONNECTED, "");
            }
            // Clearing socket here lets a later stop on the idle stream return early.
            Socket s = socket;
            socket = null;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            // CLOSE fires however the session ends: a failed connection, a call to close, or the
            // end of the stream.
            fire(R5ConnectionEvent.CLOSE, "");
        }
    }

    private void sendConnect(int protocol, String context) {
        com.veldano.streaming.config.R5Configuration config = connection.getConfiguration();
        // Each parameter is key=value followed by ';', the form parse reads. For example, context
        // live and protocol 1 begin the text with app=live;protocol=1;.
        StringBuilder params = new StringBuilder()
                .append("app=").append(context).append(';')
                .append("protocol=").append(protocol).append(';')
                .append("license=").append(config.getLicenseKey()).append(';')
                .append("bundle=").append(config.getBundleID()).append(';')
                .append("buffer=").append(config.getBufferTime()).append(';');
        // Extra configuration parameters are appended as given, so they must already be in
        // key=value form.
        if (config.getParameters() != null && !config.getParameters().isEmpty()) {
            params.append(config.getParameters()).append(';');
        }
        send(TYPE_COMMAND, "connect\nvoid\n" + params);
    }

    private void handle(RtmpPacket packet) {
        int type = packet.getType();
        // The timestamp is narrowed to int for the ordering checks on audio and video below.
        int time = packet.timestamp.intValue();
        synchronized (this) {
            packetsReceived++;
            bytesReceived += packet.payload.length;
        }
        switch (type) {
            case TYPE_COMMAND: {
                // The text is split into at most three parts, so newlines inside the parameters
                // stay there. A message without a parameter part gets an empty string.
                String[] parts = text(packet).split("\n", 3);
                String method = parts[0];
                String params = parts.length > 2 ? parts[2] : "";
                if ("onStatus".equals(method)) {
                    Map<String, String> status = parse(params);
                    // A missing or non-numeric code makes parseInt throw NumberFormatException.
                    // That exception is not an IOException, so it leaves run through the finally
                    // block.
                    int code = Integer.parseInt(status.get("code"));
                    String message = status.containsKey("message") ? status.get("message") : "";
                    // CONNECTED marks the network ready and at once requests the stream stored by
                    // play or sendSwitch.
                    if (code == R5ConnectionEvent.CONNECTED.value()) {
                        networkReady = true;
                        fire(R5ConnectionEvent.CONNECTED, message);
                        Map<String, String> play = new LinkedHashMap<>();
                        play.put("stream", streamName);
                        sendCall(new R5RemoteCallContainer("play", play));
                    } else {
                        R5ConnectionEvent event = R5ConnectionEvent.getEventFromCode(code);
                        // Audio playback starts only if an audio controller was set before
                        // START_STREAMING arrives. The flag is set first so stopPlayback can end
                        // it.
                        if (event == R5ConnectionEvent.START_STREAMING && audioController != null) {
                            playbackRequested = true;
                            audioController.StartPlayback(this);
                        }
                        // Codes with no matching event are dropped.
                        if (event != null) fire(event, message);
                    }
                } else {
                    // Any other method goes to the connection as a client call with its raw
                    // parameter text.
                    connection.onRPCCallback(method, params);
                }
                break;
            }
            case TYPE_DATA: {
                String[] parts = text(packet).split("\n", 2);
                // The first line names the client method. A message without a body calls it with
                // an empty string.
                callClient(parts[0], parts.length > 1 ? parts[1] : "");
                break;
            }
            case TYPE_SHARED_OBJECT: {
                String[] parts = text(packet).split("\n", 2);
                // A message without a body passes an empty JSON object.
                R5Connection.so_cb(parts[0], parts.length > 1 ? parts[1] : "{}");
                break;
            }
            case TYPE_AUDIO:
                // Equal timestamps are accepted; only a strictly older one counts as dropped, and
                // it leaves lastAudioTime unchanged. For example, times 100, 90 and 120 give one
                // drop and end at 120.
                synchronized (this) {
                    // A packet older than one already received is too late to play.
                    if (time < lastAudioTime) audioDropped++;
                    else lastAudioTime = time;
                }
                break;
            case TYPE_VIDEO: {
                boolean first;
                synchronized (this) {
                    // Video follows the same ordering rule as audio.
                    if (time < lastVideoTime) videoDropped++;
                    else lastVideoTime = time;
                    // first is decided under the lock, so only one packet per open sees
                    // renderStarted as false. The event fires outside the lock.
                    first = !renderStarted;
                    renderStarted = true;
                }
                if (first) fire(R5ConnectionEvent.VIDEO_RENDER_START, "");
                break;
            }
            default:
                log("unknown message type " + type);
        }
    }

    /**
     * Playback starts and stops on the main looper, in the order asked, so a stop asked before
     * the start has run still ends it.
     */
    private void stopPlayback() {
        // The flag is cleared before stopping, so a second call does nothing.
        if (playbackRequested && audioController != null) {
            playbackRequested = false;
            audioController.StopPlayback();
        }
    }

    private void callClient(String method, String body) {
        // client is read once into a local, so a concurrent change cannot come between the null
        // check and the call.
        Object target = client;
        if (target == null) return;
        try {
            // getMethod finds only a public method, inherited or not, that takes exactly one
            // String. A missing method or an exception thrown inside it is only logged.
            target.getClass().getMethod(method, String.class).invoke(target, body);
        } catch (Exception e) {
            log("client call " + method + " failed: " + e);
        }
    }

    private void fire(R5ConnectionEvent event, String message) {
        // The message is stored on the shared enum constant before the connection is told, and the
        // next fire of the same event overwrites it.
        event.message = message;
        log("event " + event + " " + message);
        connection.onConnectionEvent(event.value());
    }

    /**
     * Synchronized, so frames from different threads never interleave on the socket and the send
     * counters stay in step with getStats.
     */
    private synchronized void send(int type, String body) {
        if (out == null) return;
        RtmpPacket packet = new RtmpPacket();
        packet.typeId = new TypeByte(type);
        // Every message goes out on stream id 1 with a timestamp delta of zero.
        packet.streamIdHeader = new ShortValue((short) 1);
        // Milliseconds since openedAt, truncated to int.
        packet.timestamp = new IntValue((int) (System.currentTimeMillis() - openedAt));
        packet.timestampDelta = new IntValue(0);
        packet.payload = body.getBytes(StandardCharsets.UTF_8);
        IoBuffer bytes = packet.toBuffer();

        RtmpChunkHeader header = new RtmpChunkHeader();
        header.setMessageType((byte) type);
        // The header length is the size of the encoded packet, which the receiving readPacket uses
        // to read the body.
        header.setLength(bytes.remaining());
        header.setTimestamp(packet.timestamp.longValue());
        // 12 bytes are set aside for the chunk header, matching the 1 + 1 + 2 + 4 + 4 bytes that
        // readPacket consumes.
        IoBuffer frame = IoBuffer.allocate(12 + bytes.remaining());
        header.writeTo(frame);
        frame.put(bytes);
        frame.flip();
        byte[] data = new byte[frame.remaining()];
        frame.get(data);
        try {
            out.write(data);
            out.flush();
            packetsSent++;
            // bytesSent counts payload bytes only, as bytesReceived does, so the bitrates in
            // getStats cover message bodies without framing.
            bytesSent += packet.payload.length;
        } catch (IOException e) {
            log("send failed: " + e.getMessage());
        }
    }

    /**
     * Reads one chunk header and the packet it announces; null at the end of the stream.
     */
    static RtmpPacket readPacket(InputStream input) throws IOException {
        DataInputStream in = input instanceof DataInputStream ? (DataInputStream) input : new DataInputStream(input);
        int first = in.read();
        // A -1 on the first byte is a clean end of stream. An end inside a header or body throws
        // EOFException instead.
        if (first < 0) return null;
        // Of the 12-byte header only the length is used. The two leading bytes and the two ints
        // are skipped, and handle takes the type from the packet parsed out of the body.
        in.readByte();
        // The length is read as an unsigned short, so a body is at most 65535 bytes.
        int length = in.readUnsignedShort();
        in.readInt();
        in.readInt();
        byte[] body = new byte[length];
        in.readFully(body);
        return new RtmpPacket(IoBuffer.wrap(body));
    }

    private static String text(RtmpPacket packet) {
        return new String(packet.payload, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        // For example, "code=1; message=ok;" gives code 1 and message ok. Pairs without '=' or
        // with an empty key are skipped, a value keeps everything after its first '=', and a
        // repeated key keeps its last value.
        for (String pair : params.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return map;
    }

    private void log(String message) {
        if (logLevel <= Log.INFO) Log.i(TAG, message);
    }
    //endregion
}
