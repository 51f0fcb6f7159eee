/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class OpenUrlAction extends BaseActionElement {
    String url;

    public OpenUrlAction() {
        super(ActionType.OpenUrl);
        SetElementTypeString("Action.OpenUrl");
    }

    public String GetUrl() {
        return url;
    }

    public static OpenUrlAction dynamic_cast(BaseActionElement element) {
        return element instanceof OpenUrlAction ? (OpenUrlAction) element : null;
    }
}
