/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer.http;

public class HttpRequestResult<RESULT> {
    private final RESULT result;

    public HttpRequestResult(RESULT result) {
        this.result = result;
    }

    public RESULT getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return result != null;
    }
}
