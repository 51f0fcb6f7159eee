/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import java.util.HashMap;
import java.util.Map;

/** Custom action parsers by action type string ("Action.X"). */
public class ActionParserRegistration {
    private final Map<String, ActionElementParser> parsers = new HashMap<>();

    public void AddParser(String elementType, ActionElementParser parser) {
        parsers.put(elementType, parser);
    }

    ActionElementParser GetParser(String elementType) {
        return parsers.get(elementType);
    }
}
