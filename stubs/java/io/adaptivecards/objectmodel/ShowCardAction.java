/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

public class ShowCardAction extends BaseActionElement {
    AdaptiveCard card;

    public ShowCardAction() {
        super(ActionType.ShowCard);
        SetElementTypeString("Action.ShowCard");
    }

    public AdaptiveCard GetCard() {
        return card;
    }

    public static ShowCardAction dynamic_cast(BaseActionElement element) {
        return element instanceof ShowCardAction ? (ShowCardAction) element : null;
    }
}
