/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer.inputhandler;

import android.widget.EditText;

import io.adaptivecards.objectmodel.BaseCardElement;

public class TextInputHandler implements IInputHandler {
    private final BaseCardElement element;
    private EditText view;

    public TextInputHandler(BaseCardElement element) {
        this.element = element;
    }

    public void setView(EditText view) {
        this.view = view;
    }

    @Override
    public String getId() {
        return element.GetId();
    }

    @Override
    public String getInput() {
        return view != null ? view.getText().toString() : "";
    }
}
