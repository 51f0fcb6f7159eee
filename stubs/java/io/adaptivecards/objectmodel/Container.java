/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import java.util.List;

import org.json.JSONObject;

public class Container extends BaseCardElement {
    Container(JSONObject json) {
        super(json);
    }

    public List<BaseCardElement> GetItems() {
        return AdaptiveCard.elements(json.optJSONArray("items"));
    }
}
