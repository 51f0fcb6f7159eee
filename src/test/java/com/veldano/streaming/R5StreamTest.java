/*
 * Drives R5Stream against a StreamServer on loopback. The server is built with one licence and
 * publishes "stream-1" at 640x480 with orientation 90. connect() points an RTSP configuration at
 * that server and adds a listener that turns each event into a "NAME:message" string in one shared
 * queue. eventsUntil then reads that queue in order. A fresh server is started before each test
 * and closed after it. The first test plays the stream and checks connection, metadata, stats,
 * audio and close; the second expects a licence error with no connection.
 */
package com.veldano.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.media.R5AudioController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StreamServer;

/** The streaming client against the stand-in stream server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class R5StreamTest {

    private StreamServer server;
    /**
     * Events may arrive off the test thread. The blocking queue lets the test wait for each one
     * with a timeout.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** The stream's client: receives the metadata the server sends. */
    public static class Client {
        /**
         * Blocking, so the test can wait up to five seconds for metadata that arrives after play()
         * returns.
         */
        final BlockingQueue<String> metaData = new LinkedBlockingQueue<>();

        public void onMetaData(String data) {
            metaData.add(data);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new StreamServer("licence-of-this-server");
        // These numbers return in the metadata string the first test expects:
        // orientation=90;resolution=640,480.
        server.publish("stream-1", 640, 480, 90);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Only the licence varies between tests. One test passes the server's own licence, the other a
     * different one.
     */
    private R5Stream connect(String licence) {
        R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP, server.getHost(), server.getPort(), "live");
        config.setLicenseKey(licence);
        config.setParameters("token=t1;stream=stream-1;activitySource=Android");
        R5Stream stream = new R5Stream(new R5Connection(config));
        stream.setListener(event -> events.add(event.name() + ":" + event.message));
        return stream;
    }

    /**
     * Returns every event read up to and including the first one with the given name, so callers
     * can check what came before it. The five-second limit applies to each event, not to the whole
     * wait. A gap longer than that fails with the events seen so far.
     */
    private List<String> eventsUntil(String name) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        while (true) {
            String event = events.poll(5, TimeUnit.SECONDS);
            if (event == null) throw new AssertionError("no " + name + " after " + seen);
            seen.add(event);
            // Matching the name plus its colon stops a name from matching a longer name that
            // starts with it.
            if (event.startsWith(name + ":")) return seen;
        }
    }

    @Test
    public void playsAStreamAndClosesOnStop() throws Exception {
        R5Stream stream = connect("licence-of-this-server");
        Client client = new Client();
        stream.client = client;
        stream.audioController = new R5AudioController();

        stream.play("stream-1");

        // Waiting for the first rendered frame, then checking by contents, not position, that
        // connect success and play start came before it.
        List<String> seen = eventsUntil("VIDEO_RENDER_START");
        assertTrue(seen.toString(), seen.contains("CONNECTED:NetConnection.Connect.Success"));
        assertTrue(seen.toString(), seen.contains("START_STREAMING:NetStream.Play.Start"));
        assertEquals("orientation=90;resolution=640,480", client.metaData.poll(5, TimeUnit.SECONDS));
        assertEquals(R5Stream.StreamMode.Susbscribe, stream.getStreamMode());
        assertEquals(1, server.subscriberCount("stream-1"));
        // A positive packet count shows that media data was received, not only the connection.
        assertTrue(stream.getStats().pkts_received > 0);
        // Draining the main looper first lets any work posted there run before the audio state is
        // read. The same is done after stop.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stream.audioController.isPlaybackRunning());

        stream.stop();

        eventsUntil("CLOSE");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stream.audioController.isPlaybackRunning());
        assertEquals(R5Stream.StreamMode.Idle, stream.getStreamMode());
        // The server may drop the connection after CLOSE is reported. The loop polls up to 50
        // times at 20 ms, about one second, before asserting that no connections remain.
        for (int i = 0; i < 50 && server.connectionCount() > 0; i++) Thread.sleep(20);
        assertEquals(0, server.connectionCount());
    }

    @Test
    public void serverRejectsAnotherLicence() throws Exception {
        R5Stream stream = connect("some-other-licence");

        stream.play("stream-1");

        List<String> seen = eventsUntil("CLOSE");
        // The licence error must be the very first event, and no CONNECTED event may appear
        // anywhere up to CLOSE.
        assertTrue(seen.toString(), seen.get(0).startsWith("LICENSE_ERROR:"));
        assertFalse(seen.toString(), seen.toString().contains("CONNECTED:"));
        assertFalse(stream.getNetworkIsReady());
    }
}
