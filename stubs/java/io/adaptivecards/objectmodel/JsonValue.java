/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

/** One JSON value of a card, kept as its JSON text. */
public class JsonValue {
    private final String json;

    public JsonValue() {
        this("null");
    }

    JsonValue(String json) {
        this.json = json;
    }

    /** The value as JSON text. */
    public String getString() {
        return json;
    }
}
