/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import org.json.JSONObject;

/** One element of a card body ("TextBlock", "Image", "Input.Text"...), read from its JSON object. */
public class BaseCardElement {
    final JSONObject json;

    BaseCardElement(JSONObject json) {
        this.json = json;
    }

    public String GetElementTypeString() {
        return json.optString("type");
    }

    public String GetId() {
        return json.optString("id");
    }

    public Spacing GetSpacing() {
        return Spacing.fromJson(json.optString("spacing"));
    }

    public boolean GetSeparator() {
        return json.optBoolean("separator", false);
    }

    public boolean GetIsVisible() {
        return json.optBoolean("isVisible", true);
    }

    /** Builds the element class for the JSON "type" of one body element. */
    static BaseCardElement from(JSONObject json) {
        switch (json.optString("type")) {
            case "TextBlock":
                return new TextBlock(json);
            case "Image":
                return new Image(json);
            case "Input.Text":
                return new TextInput(json);
            case "Input.Number":
                return new NumberInput(json);
            case "Container":
                return new Container(json);
            default:
                return new BaseCardElement(json);
        }
    }
}
