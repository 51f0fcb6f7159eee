/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

public class TextInput extends BaseCardElement {
    TextInput(JSONObject json) {
        super(json);
    }

    public String GetPlaceholder() {
        return json.optString("placeholder");
    }

    public String GetValue() {
        return json.optString("value");
    }
}
