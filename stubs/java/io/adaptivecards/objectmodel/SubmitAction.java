/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class SubmitAction extends BaseActionElement {
    String dataJson;

    public SubmitAction() {
        super(ActionType.Submit);
        SetElementTypeString("Action.Submit");
    }

    /** The action's "data" as JSON text. */
    public String GetDataJson() {
        return dataJson;
    }

    public static SubmitAction dynamic_cast(BaseActionElement element) {
        return element instanceof SubmitAction ? (SubmitAction) element : null;
    }
}
