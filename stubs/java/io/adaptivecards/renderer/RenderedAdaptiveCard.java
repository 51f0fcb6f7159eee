/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.view.View;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.renderer.inputhandler.IInputHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** A card drawn into a view, with its inputs and the warnings of the render. */
public class RenderedAdaptiveCard {
    private final AdaptiveCard card;
    private final List<IInputHandler> inputHandlers = new ArrayList<>();
    private final Vector<AdaptiveWarning> warnings = new Vector<>();
    private View view;

    RenderedAdaptiveCard(AdaptiveCard card) {
        this.card = card;
    }

    public View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }

    public void addWarning(AdaptiveWarning warning) {
        warnings.add(warning);
    }

    public Vector<AdaptiveWarning> getWarnings() {
        return warnings;
    }

    public void registerInputHandler(IInputHandler handler) {
        inputHandlers.add(handler);
    }

    /** The current value of every input of the card, by input id. */
    public Map<String, String> getInputs() {
        Map<String, String> inputs = new HashMap<>();
        for (IInputHandler handler : inputHandlers) {
            inputs.put(handler.getId(), handler.getInput());
        }
        return inputs;
    }

    public AdaptiveCard getAdaptiveCard() {
        return card;
    }
}
