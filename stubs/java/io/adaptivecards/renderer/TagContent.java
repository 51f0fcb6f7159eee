/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.view.View;
import android.view.ViewGroup;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.renderer.inputhandler.IInputHandler;

/** What a rendered input view carries as its tag: its element, input handler, separator and container. */
public class TagContent {
    private final BaseCardElement element;
    private final IInputHandler inputHandler;

    public TagContent(BaseCardElement element, IInputHandler inputHandler, View separator, ViewGroup container) {
        this.element = element;
        this.inputHandler = inputHandler;
    }

    public BaseCardElement GetBaseElement() {
        return element;
    }

    public IInputHandler GetInputHandler() {
        return inputHandler;
    }
}
