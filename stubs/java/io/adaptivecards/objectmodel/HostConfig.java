/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import org.json.JSONException;
import org.json.JSONObject;

/** Host settings of the renderer, read from the host config JSON. */
public class HostConfig {
    private boolean supportsInteractivity = true;

    public HostConfig() {
    }

    /** A host config JSON that does not parse gives the defaults. */
    public static HostConfig DeserializeFromString(String json) {
        HostConfig config = new HostConfig();
        try {
            config.supportsInteractivity = new JSONObject(json).optBoolean("supportsInteractivity", true);
        } catch (JSONException e) {
            // defaults
        }
        return config;
    }

    public boolean GetSupportsInteractivity() {
        return supportsInteractivity;
    }
}
