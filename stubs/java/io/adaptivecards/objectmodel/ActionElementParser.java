/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

/** Parser of a custom action type, registered by its type string in an ActionParserRegistration. */
public class ActionElementParser {
    public BaseActionElement Deserialize(ParseContext context, JsonValue value) {
        return null;
    }

    public BaseActionElement DeserializeFromString(ParseContext context, String value) {
        return Deserialize(context, new JsonValue(value));
    }
}
