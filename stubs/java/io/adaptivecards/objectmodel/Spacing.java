/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public enum Spacing {
    Default,
    None,
    Small,
    Medium,
    Large,
    ExtraLarge,
    Padding;

    /** Maps the JSON "spacing" value ("small", "extraLarge"...); anything else is Default. */
    static Spacing fromJson(String value) {
        for (Spacing spacing : values()) {
            if (spacing.name().equalsIgnoreCase(value)) {
                return spacing;
            }
        }
        return Default;
    }
}
