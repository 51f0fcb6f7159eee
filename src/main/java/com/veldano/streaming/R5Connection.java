/*
 * Thin front for an R5Stream held in the public stream field. Connecting, remote calls,
 * shared-object commands and stream switches are all forwarded to it, so stream must be assigned
 * before any of them. In the other direction, connection event codes go to the single registered
 * listener, remote procedure calls are parsed and dispatched by reflection onto the client object,
 * and shared-object messages are handed to R5SharedObject.
 */
package com.veldano.streaming;

import android.util.Log;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.event.R5SharedObjectCallContainer;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class R5Connection {

    /**
     * Connection configuration info
     */
    protected R5Configuration configuration;

    /**
     * R5 connection listener, access through addListener
     */
    protected R5ConnectionListener listener;

    /**
     * R5 stream instance
     */
    public R5Stream stream;

    /**
     * Client method handlers object
     */
    public Object client;

    public void call(R5RemoteCallContainer callContainer) {
        call(this.stream, callContainer);
    }

    /**
     * Stores the configuration, then opens the stream with the protocol's numeric value, the host,
     * the port and the context name.
     */
    public void connect(R5Configuration config) {
        this.configuration = config;

        connect(
                config.getProtocol().getProtocolValue(),
                config.getHost(),
                config.getPort(),
                config.getContextName(),
                config.getContextName());
    }

    /**
     * The command's first JSON key becomes the container name: {"sharedObjectClose":{...}} gives
     * sharedObjectClose. Parse errors and a null stream are printed and swallowed.
     */
    public void sharedObjectSend(String command) {

        JSONObject json;
        try {
            json = new JSONObject(command);
            String name = json.names().getString(0);

            R5SharedObjectCallContainer container = new R5SharedObjectCallContainer(name, command);
            sharedObjectSend(this.stream, container);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a connection with the given configuration
     *
     * @param r5Configuration Your connection configuration
     */
    public R5Connection(R5Configuration r5Configuration) {
        this.configuration = r5Configuration;
    }

    /**
     * Static, so it serves every connection; R5SharedObject picks the target object by the name
     * inside the JSON.
     */
    protected static void so_cb(String func, String json) {
        R5SharedObject.so_cb(func, json);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addListener(R5ConnectionListener cb) {
        this.listener = cb;
    }

    protected void call(R5Stream stream, R5RemoteCallContainer callContainer) {
        stream.sendCall(callContainer);
    }

    protected void connect(
            int protocol,
            String remoteNetworkAddress,
            int portToUse,
            String contextToUse,
            String context) {
        stream.open(protocol, remoteNetworkAddress, portToUse, contextToUse);
    }

    /**
     * Connect to a shared object
     *
     * @param name name of the shared object to connect to
     */
    public void connectToSharedObject(String name) {
        // Sends a sharedObjectGetRemote request; the reply arrives later through so_cb.
        sharedObjectSend(
                "{\"sharedObjectGetRemote\":{\"name\":\""
                        + name
                        + "\"}}");
    }

    public void disconnect() {
        if (stream != null) {
            stream.close();
        }
    }

    /**
     * Get the configuration for this R5Connection
     *
     * @return The configuration for this R5Connection
     */
    public R5Configuration getConfiguration() {
        return configuration;
    }

    /**
     * R5ConnectionEvent turns the code into an event; with no listener the event is dropped.
     */
    protected void onConnectionEvent(int e) {
        if (listener != null) {
            listener.onConnectionEvent(R5ConnectionEvent.getEventFromCode(e));
        }
    }

    protected void onRPCCallback(String name, String body) {

        Log.d("R5Connection", "Received callback from JNI - " + name + " " + body);

        HashMap<String, String> map = new HashMap<String, String>();
        // The body is semicolon-separated key=value pairs. Splitting with limit 2 keeps any later
        // '=' in the value, so "a=1; b = x=y" gives a to 1 and b to x=y; segments without '=' are
        // skipped.
        String[] pairs = body.split(";");
        for (String s1 : pairs) {
            String[] sub = s1.split("=", 2);
            if (sub.length < 2) {
                continue;
            }
            map.put(sub[0].trim(), sub[1].trim());
        }

        Class<?>[] parameterTypes = new Class<?>[1];
        // getMethod matches parameter types exactly, so the client needs a public method of this
        // name declared with one HashMap parameter; one declared with Map is not found.
        parameterTypes[0] = map.getClass();

        Object[] parameters = new Object[1];
        parameters[0] = map;

        try {
            // A missing method makes getMethod throw NoSuchMethodException, and a null client
            // throws too; both end in the catch below and are only logged.
            Method m =
                    client.getClass().getMethod(name, parameterTypes);
            if (m != null) {
                m.invoke(client, parameters);
            } else {
                Log.d(
                        "R5Connection",
                        "Unable to find method with name "
                                + name
                                + " with 1 string param on client");
            }
        } catch (Exception e) {
            Log.d("R5Connection", "Failed to call method with error: " + e.getMessage());
        }
    }

    public void removeListener() {
        this.listener = null;
    }

    protected void sharedObjectSend(
            R5Stream stream, R5RemoteCallContainer callContainer) {
        stream.sendSharedObject(callContainer);
    }

    /**
     * Switch the current stream we are consuming
     *
     * @param app   The app the stream belongs to
     * @param name  The name of the stream to switch to
     */
    public void switchStream(String app, String name) {

        // Switching applies only to a subscribing stream; a publishing or absent stream is ignored
        // silently.
        if (this.stream == null || this.stream.getStreamMode() != R5Stream.StreamMode.Susbscribe) {
            return;
        }

        // Bail if the network is not ready
        if (this.stream.getNetworkIsReady() == false) {
            return;
        }

        try {

            // App and name are joined with a slash: app live and name cam2 give live/cam2.
            String fullname = app + '/' + name;

            Log.d("R5Connection", "switchStream( " + fullname + " )");

            switchStreamSend(stream, fullname);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void switchStreamSend(R5Stream stream, String name) {
        stream.sendSwitch(name);
    }
}
