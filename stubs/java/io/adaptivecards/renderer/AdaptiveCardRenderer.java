/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.Container;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.Image;
import io.adaptivecards.objectmodel.NumberInput;
import io.adaptivecards.objectmodel.TextBlock;
import io.adaptivecards.objectmodel.TextInput;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.http.HttpRequestResult;
import io.adaptivecards.renderer.input.TextInputRenderer;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Draws a card as a vertical LinearLayout: TextBlock as TextView, Image as ImageView (through the registered online
 * image loader), Input.Text and Input.Number as EditText, Container as a nested layout, and each action as a button
 * (custom action types through their registered renderer). Other element types are skipped with a warning.
 */
public class AdaptiveCardRenderer {
    private static AdaptiveCardRenderer instance;
    private static final ExecutorService imageExecutor = Executors.newSingleThreadExecutor();

    protected AdaptiveCardRenderer() {
    }

    public static AdaptiveCardRenderer getInstance() {
        if (instance == null) {
            instance = new AdaptiveCardRenderer();
        }
        return instance;
    }

    public RenderedAdaptiveCard render(Context context, FragmentManager fragmentManager, AdaptiveCard adaptiveCard,
                                       ICardActionHandler cardActionHandler, HostConfig hostConfig) {
        RenderedAdaptiveCard renderedCard = new RenderedAdaptiveCard(adaptiveCard);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        renderElements(renderedCard, context, fragmentManager, layout, adaptiveCard.GetBody(), cardActionHandler, hostConfig);
        if (!adaptiveCard.GetActions().isEmpty()) {
            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(LinearLayout.VERTICAL);
            for (BaseActionElement action : adaptiveCard.GetActions()) {
                IBaseActionElementRenderer renderer = CardRendererRegistration.getInstance().getActionRenderer(action.GetElementTypeString());
                if (renderer != null) {
                    renderer.render(renderedCard, context, fragmentManager, actions, action, cardActionHandler, hostConfig, new RenderArgs());
                } else {
                    Button button = new Button(context);
                    button.setText(action.GetTitle());
                    button.setOnClickListener(new BaseActionElementRenderer.ActionOnClickListener(renderedCard, action, cardActionHandler));
                    actions.addView(button);
                }
            }
            layout.addView(actions);
        }
        renderedCard.setView(layout);
        return renderedCard;
    }

    private void renderElements(RenderedAdaptiveCard renderedCard, Context context, FragmentManager fragmentManager, ViewGroup group,
                                List<BaseCardElement> elements, ICardActionHandler handler, HostConfig hostConfig) {
        for (BaseCardElement element : elements) {
            if (element instanceof TextInput || element instanceof NumberInput) {
                TextInputRenderer.getInstance().render(renderedCard, context, fragmentManager, group, element, handler, hostConfig, new RenderArgs());
                continue;
            }
            BaseCardElementRenderer.setSpacingAndSeparator(context, group, element.GetSpacing(), element.GetSeparator(), hostConfig, true);
            if (element instanceof TextBlock) {
                TextView text = new TextView(context);
                text.setText(((TextBlock) element).GetText());
                BaseCardElementRenderer.setVisibility(element.GetIsVisible(), text);
                group.addView(text);
            } else if (element instanceof Image) {
                ImageView image = new ImageView(context);
                BaseCardElementRenderer.setVisibility(element.GetIsVisible(), image);
                group.addView(image);
                loadImage(image, ((Image) element).GetUrl());
            } else if (element instanceof Container) {
                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);
                BaseCardElementRenderer.setVisibility(element.GetIsVisible(), container);
                group.addView(container);
                renderElements(renderedCard, context, fragmentManager, container, ((Container) element).GetItems(), handler, hostConfig);
            } else {
                renderedCard.addWarning(new AdaptiveWarning(1, "Unknown element type " + element.GetElementTypeString()));
            }
        }
    }

    /** Loads the image off the main thread through the registered online image loader; without one the view stays empty. */
    private void loadImage(ImageView view, String url) {
        IOnlineImageLoader loader = CardRendererRegistration.getInstance().getOnlineImageLoader();
        if (loader == null || url == null || url.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        imageExecutor.execute(() -> {
            try {
                HttpRequestResult<Bitmap> result = loader.loadOnlineImage(url, null);
                if (result != null && result.isSuccessful()) {
                    main.post(() -> view.setImageBitmap(result.getResult()));
                }
            } catch (Exception e) {
                // the image is left empty, as when the load fails on a device
            }
        });
    }
}
