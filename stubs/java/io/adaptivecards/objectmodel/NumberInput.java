/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

public class NumberInput extends BaseCardElement {
    NumberInput(JSONObject json) {
        super(json);
    }

    public String GetPlaceholder() {
        return json.optString("placeholder");
    }

    /** The initial value, or null when the card gives none. */
    public Double GetValue() {
        return json.has("value") ? json.optDouble("value") : null;
    }

    public static NumberInput dynamic_cast(BaseCardElement element) {
        return element instanceof NumberInput ? (NumberInput) element : null;
    }
}
