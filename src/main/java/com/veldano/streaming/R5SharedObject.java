/*
 * Keeps a local JSON copy of a named remote shared object and links it to a client object by
 * reflection. The constructor registers the instance in a static list and asks the server for the
 * object. The static so_cb then routes each server message by name: it answers a successful lookup
 * with a connect request, stores the data received on connect, invokes client methods for method
 * events and applies remote property changes. Local changes made with setProperty are sent at
 * once, or, after setFPS with a positive rate, queued as dirty keys that flushDirtyKeys sends one
 * at a time from a PropertyUpdater thread.
 */
package com.veldano.streaming;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class R5SharedObject {

    private R5Connection connection;
    /**
     * Keys changed locally but not yet sent, oldest first; a key appears at most once.
     */
    private ArrayList dirtyKeys;
    private Thread pollThread;
    /**
     * Holds the period in seconds, not a rate: setFPS(20) stores 0.05, and -1 means changes are
     * sent immediately.
     */
    double fps;

    protected JSONObject data;
    private String name;

    public Object client;
    /**
     * Shared by every instance in the process. New objects go to the front, so a name lookup finds
     * the most recently created object with that name.
     */
    private static ArrayList instances;

    /**
     * Sends only the oldest dirty key per call, so draining the queue needs repeated calls. A key
     * no longer in data throws JSONException, which is printed, and that key is lost.
     */
    final void flushDirtyKeys() {
        if (this.dirtyKeys.size() > 0) {
            String key = (String) this.dirtyKeys.remove(0);

            try {
                this.sendPropertyUpdate(key, this.data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendRaw(String command) {
        connection.sharedObjectSend(command);
    }

    private void sendPropertyUpdate(String key, Object value) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", name);
            payload.put("key", key);
            payload.put("value", value);

            // Produces {"sharedObjectSetProperty":{"name":…,"key":…,"value":…}}; the outer key
            // becomes the container name in R5Connection.sharedObjectSend.
            JSONObject wrapper = new JSONObject("{\"sharedObjectSetProperty\":" + payload.toString() + "}");
            sendRaw(wrapper.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public R5SharedObject(String name, R5Connection connection) {
        this.name = name;
        this.connection = connection;
        this.fps = -1;

        if (instances == null) {
            instances = new ArrayList();
        }
        instances.add(0, this);

        this.dirtyKeys = new ArrayList();

        // Requires the connection's stream to be set, since the request goes straight out.
        connection.connectToSharedObject(name);
    }

    protected static void so_cb(String func, String json) {

        JSONObject object;
        String nm;
        try {
            object = new JSONObject(json);
            // Messages are expected as {"data":{"name":…,…}}; one without these is printed and
            // ignored.
            object = object.getJSONObject("data");

            nm = object.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Iterator iterator = instances.iterator();
        R5SharedObject so = null;
        while (iterator.hasNext()) {
            so = (R5SharedObject) iterator.next();
            if (so.getName().equals(nm)) {
                break;
            } else {
                so = null;
            }
        }

        // Without a matching object or a client, the whole message is dropped, including connect
        // data, so the client must be set before the connect reply arrives.
        if (so == null || so.client == null) {
            System.out.println("No client to handle object calls");
            return;
        }

        if (func.equals("sharedObjectGetRemote")) {
            try {
                String message = object.getString("message");
                // Only the exact message Success triggers the follow-up sharedObjectConnect
                // request.
                if (message.equals("Success")) {
                    so.sendRaw("{\"sharedObjectConnect\":{\"name\":\"" + so.getName() + "\"}}");
                }
            } catch (Exception e) {
                // Malformed messages are ignored
            }
        } else if (func.equals("onSharedObjectConnect")) {
            // Replaces the local copy wholesale; a missing value leaves data null.
            so.data = object.optJSONObject("value");
            so.callMethodOnClient("onSharedObjectConnect", object.optJSONObject("value"));
        } else if (func.equals("onSharedObject")) {
            // One try covers the whole loop, so the first malformed event stops the rest of the
            // batch.
            try {
                JSONArray events = object.getJSONArray("events");
                JSONObject evt;
                for (int i = 0; i < events.length(); i++) {
                    evt = events.getJSONObject(i);

                    int subtype = evt.getInt("subtype");
                    if (subtype == 6) {

                        String methodName = evt.getString("method");
                        // Only the first element of the value array is passed to the client
                        // method.
                        JSONObject value = evt.getJSONArray("value").getJSONObject(0);

                        so.callMethodOnClient(methodName, value);

                    } else if (subtype == 4) {

                        String attribute = evt.getString("attribute");
                        Object value = evt.get("value");

                        // Values equal to the local copy are ignored. A real change overwrites
                        // data, drops any queued local change for that key so it is not sent back,
                        // and tells the client through onUpdateProperty with a one-key object.
                        // With data still null this line throws and ends the batch.
                        if (!value.equals(so.getData().opt(attribute))) {
                            so.updateProperty(attribute, value);
                            if (so.dirtyKeys.contains(attribute)) {
                                so.dirtyKeys.remove(attribute);
                            }
                            JSONObject attrObj = new JSONObject();
                            attrObj.put(attribute, value);
                            so.callMethodOnClient("onUpdateProperty", attrObj);
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed events are ignored
            }
        }
    }

    /**
     * Needs a public client method with exactly this name and one JSONObject parameter; lookup and
     * invocation errors are printed.
     */
    protected void callMethodOnClient(String methodName, JSONObject json) {

        if (this.client != null) {

            try {

                this.client.getClass().getMethod(methodName, JSONObject.class).invoke(this.client, json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Close the shared object on the server end
     */
    public void close() {
        // Interrupts the flush thread; keys still queued are not flushed here.
        if (pollThread != null) {
            pollThread.interrupt();
        }
        sendRaw("{\"sharedObjectClose\":{\"name\":\"" + this.name + "\"}}");
        // Removed from the static list so so_cb no longer routes messages to it.
        instances.remove(this);
    }

    /**
     * Get the current data
     *
     * @return the data
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * Get the name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Tries an exact JSONObject method first, then any public one-JSONObject method whose
     * lower-cased name equals methodName as given. Only an all-lowercase methodName can match that
     * way, and the method returns null when neither finds one. The client must be non-null.
     */
    protected Method selectorForMethod(String methodName) {
        Class clazz = this.client.getClass();
        Method method = null;

        try {

            method = clazz.getMethod(methodName, JSONObject.class);
            return method;

        } catch (Exception e) {

            // Fall back to matching the lower-cased method name
            Method[] mets;
            mets = clazz.getMethods();
            Method m;
            for (int i = 0; i < mets.length; i++) {
                m = mets[i];
                Class[] classArr = m.getParameterTypes();
                String name = m.getName();

                if (name.toLowerCase().equals(methodName)
                        && classArr.length == 1
                        && classArr[0] == JSONObject.class) {
                    return m;
                }
            }
        }

        return method;
    }

    /**
     * Send a message to the server
     *
     * @param methodName Name of the method
     * @param methodCall The data to be sent
     */
    public void send(String methodName, JSONObject methodCall) {

        JSONObject methodObj = new JSONObject();

        try {
            methodObj.put("name", this.name);
            methodObj.put("call", methodName);
            // The call argument is wrapped as the single element of params:
            // {"sharedObjectSend":{"name":…,"call":…,"params":[{…}]}}.
            methodObj.put("params", new JSONArray("[" + methodCall.toString() + "]"));
            methodObj =
                    new JSONObject("{\"sharedObjectSend\":" + methodObj.toString() + "}");
            sendRaw(methodObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set a property in the local cache dirty
     */
    public void setDirty(String key) {

        // Only keys already in data can be marked, and data must exist, since a null data throws
        // here.
        if (!this.data.has(key)) {
            System.out.println("Object does not have key: " + key + "; cannot set invalid key dirty.");
            return;
        }
        // With no rate set the value is sent right away; otherwise the key is queued once and
        // repeats are ignored.
        if (fps <= 0) {
            try {
                sendPropertyUpdate(key, this.data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!dirtyKeys.contains(key)) {
            dirtyKeys.add(key);
        }
    }

    /**
     * Set the desired frames per second
     */
    public void setFPS(int fps) {

        // Zero or negative turns batching off. Queued keys are drained synchronously, but only
        // when a flush thread was running.
        if (fps <= 0) {

            this.fps = -1;

            if (pollThread != null) {
                pollThread.interrupt();
                pollThread = null;

                while (dirtyKeys.size() > 0) {
                    this.flushDirtyKeys();
                }
            }

            return;
        }

        // Stores the period: setFPS(10) gives 0.1.
        this.fps = 1.0 / fps;

        PropertyUpdater upd = new PropertyUpdater(this);
        pollThread = new Thread(upd);
        pollThread.start();
    }

    /**
     * Set a property in the local cache locally and mark the property dirty.
     */
    public void setProperty(String key, Object value) {
        // Writes first so setDirty's has(key) check passes even for a new key.
        this.updateProperty(key, value);
        this.setDirty(key);
    }

    protected void updateProperty(String key, Object value) {
        try {

            // Created on demand so properties can be set before the server's connect data arrives;
            // that data later replaces this object.
            if (data == null) {
                data = new JSONObject();
            }

            // org.json removes the key when the value is null, so setProperty with null then fails
            // setDirty's key check.
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
