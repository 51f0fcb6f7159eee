/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

/** An action of a card ("Action.OpenUrl", "Action.Submit", "Action.ShowCard" or a custom type). */
public class BaseActionElement {
    private final ActionType type;
    private String typeString;
    String title;

    public BaseActionElement(ActionType type) {
        this.type = type;
    }

    public ActionType GetElementType() {
        return type;
    }

    public String GetElementTypeString() {
        return typeString;
    }

    public void SetElementTypeString(String value) {
        this.typeString = value;
    }

    public String GetTitle() {
        return title;
    }

    /** The Java object of the element; on the JVM the element is always its own object. */
    public BaseActionElement findImplObj() {
        return this;
    }
}
