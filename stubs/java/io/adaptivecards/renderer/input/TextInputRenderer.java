/*
 * Stand-in for the Adaptive Cards renderer (io.adaptivecards:adaptivecards-android). The served renderer needs the
 * native object model and the old support library; this plain JVM replacement draws a card as simple Android views
 * and holds only the members the app calls.
 */
package io.adaptivecards.renderer.input;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.NumberInput;
import io.adaptivecards.objectmodel.TextInput;
import io.adaptivecards.renderer.AdaptiveWarning;
import io.adaptivecards.renderer.BaseCardElementRenderer;
import io.adaptivecards.renderer.RenderArgs;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.TagContent;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.inputhandler.NumberInputHandler;
import io.adaptivecards.renderer.inputhandler.TextInputHandler;

/** Draws Input.Text and Input.Number as an EditText whose value the card's inputs report. */
public class TextInputRenderer extends BaseCardElementRenderer {
    private static TextInputRenderer instance;

    protected TextInputRenderer() {
    }

    public static TextInputRenderer getInstance() {
        if (instance == null) {
            instance = new TextInputRenderer();
        }
        return instance;
    }

    /**
     * This stub ignores baseInputElement and hostConfig and builds a bare EditText, whereas the
     * library's TextInputRenderer also applies the element's multiline and maximum-length
     * settings.
     */
    protected EditText renderInternal(RenderedAdaptiveCard renderedCard, Context context, ViewGroup viewGroup,
                                      BaseCardElement baseInputElement, String value, String placeHolder,
                                      TextInputHandler textInputHandler, HostConfig hostConfig, TagContent tagContent) {
        EditText editText = new EditText(context);
        textInputHandler.setView(editText);
        editText.setTag(tagContent);
        if (value != null && !value.isEmpty() && !"null".equals(value)) {
            editText.setText(value);
        }
        if (placeHolder != null && !placeHolder.isEmpty()) {
            editText.setHint(placeHolder);
        }
        renderedCard.registerInputHandler(textInputHandler);
        viewGroup.addView(editText);
        return editText;
    }

    public View render(RenderedAdaptiveCard renderedCard, Context context, FragmentManager fragmentManager, ViewGroup viewGroup,
                       BaseCardElement baseCardElement, ICardActionHandler cardActionHandler, HostConfig hostConfig,
                       RenderArgs renderArgs) {
        if (!hostConfig.GetSupportsInteractivity()) {
            renderedCard.addWarning(new AdaptiveWarning(3, baseCardElement.GetElementTypeString() + " is not allowed"));
            return null;
        }
        View separator = setSpacingAndSeparator(context, viewGroup, baseCardElement.GetSpacing(), baseCardElement.GetSeparator(), hostConfig, true);
        TextInputHandler handler;
        String value;
        String placeholder;
        // This stub draws Input.Number here as well, while the library renders it with its own
        // NumberInputRenderer.
        if (baseCardElement instanceof NumberInput) {
            NumberInput numberInput = (NumberInput) baseCardElement;
            handler = new NumberInputHandler(numberInput);
            value = numberInput.GetValue() == null ? null : String.valueOf(numberInput.GetValue());
            placeholder = numberInput.GetPlaceholder();
        } else {
            TextInput textInput = (TextInput) baseCardElement;
            handler = new TextInputHandler(textInput);
            value = textInput.GetValue();
            placeholder = textInput.GetPlaceholder();
        }
        EditText editText = renderInternal(renderedCard, context, viewGroup, baseCardElement, value, placeholder, handler,
                hostConfig, new TagContent(baseCardElement, handler, separator, viewGroup));
        if (baseCardElement instanceof NumberInput) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        setVisibility(baseCardElement.GetIsVisible(), editText);
        return editText;
    }
}
