/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer.registration;

import io.adaptivecards.renderer.IBaseActionElementRenderer;
import io.adaptivecards.renderer.IOnlineImageLoader;

import java.util.HashMap;
import java.util.Map;

/** Process-wide renderer settings: custom action renderers by type string, and the online image loader. */
public class CardRendererRegistration {
    private static CardRendererRegistration instance;

    private final Map<String, IBaseActionElementRenderer> actionRenderers = new HashMap<>();
    private IOnlineImageLoader onlineImageLoader;

    public static CardRendererRegistration getInstance() {
        if (instance == null) {
            instance = new CardRendererRegistration();
        }
        return instance;
    }

    public void registerActionRenderer(String actionElementType, IBaseActionElementRenderer renderer) {
        actionRenderers.put(actionElementType, renderer);
    }

    public IBaseActionElementRenderer getActionRenderer(String actionElementType) {
        return actionRenderers.get(actionElementType);
    }

    public void registerOnlineImageLoader(IOnlineImageLoader imageLoader) {
        this.onlineImageLoader = imageLoader;
    }

    public IOnlineImageLoader getOnlineImageLoader() {
        return onlineImageLoader;
    }
}
