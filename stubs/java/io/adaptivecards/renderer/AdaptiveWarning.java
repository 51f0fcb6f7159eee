/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer;

public class AdaptiveWarning {
    private final int code;
    private final String message;

    public AdaptiveWarning(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
