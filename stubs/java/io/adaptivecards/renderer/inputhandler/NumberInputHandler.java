/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer.inputhandler;

import io.adaptivecards.objectmodel.NumberInput;

public class NumberInputHandler extends TextInputHandler {
    public NumberInputHandler(NumberInput element) {
        super(element);
    }
}
