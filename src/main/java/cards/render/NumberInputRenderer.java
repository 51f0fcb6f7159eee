/*
 * Renders an Adaptive Cards number input as an EditText that accepts signed decimal numbers,
 * reusing the text input renderer's internal builder. One shared instance serves every call. Each
 * render first refuses when the host config disallows interactivity, then narrows the element to
 * NumberInput and adds spacing and a separator to the container. It then builds an input handler
 * and a tag bundle, and attaches the bundle to the returned view.
 */
package cards.render;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.NumberInput;
import io.adaptivecards.renderer.AdaptiveWarning;
import io.adaptivecards.renderer.BaseCardElementRenderer;
import io.adaptivecards.renderer.RenderArgs;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.TagContent;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.input.TextInputRenderer;
import io.adaptivecards.renderer.inputhandler.NumberInputHandler;

public class NumberInputRenderer extends TextInputRenderer
{
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static NumberInputRenderer instance = null;

    /**
     * Returns the single instance of NumberInputRenderer
     */
    public static NumberInputRenderer getInstance()
    {
        // create the one and only instance of the class
        if (instance == null)
        {
            instance = new NumberInputRenderer();
        }

        return instance;
    }

    /**
     * Protected so callers go through getInstance while subclasses can still construct their own.
     */
    protected NumberInputRenderer() {}

    @Override
    public View render(RenderedAdaptiveCard cardActionContext, Context context, FragmentManager fragmentManager, ViewGroup container, BaseCardElement baseCardElement, ICardActionHandler cardRendererRegistration, HostConfig hostConfig, RenderArgs adaptiveRendererRegistration)
    {
        // Always check if number is allowed in HostConfig
        if (!hostConfig.GetSupportsInteractivity())
        {
            // Instead of a view, null is returned and a warning is recorded on the rendered card,
            // so the element is skipped rather than shown disabled.
            cardActionContext.addWarning(new AdaptiveWarning(3, "Input.Number is not allowed"));
            return null;
        }

        NumberInput castedNumberInput = null;
        if( baseCardElement instanceof NumberInput)
        {
            castedNumberInput = (NumberInput)baseCardElement;
        }
        else
        {
            // A Java object that is not already a NumberInput is converted through the object
            // model's dynamic_cast; a null result means the element is not a number input at all.
            castedNumberInput = NumberInput.dynamic_cast(baseCardElement);
            if(castedNumberInput == null)
            {
                throw new InternalError("Unable to convert BaseCardElement to NumberInput object model.");
            }
        }

        // The separator view is kept so it can be bundled with the element and its handler in the
        // tag below.
        View separator = BaseCardElementRenderer.setSpacingAndSeparator(context, container, castedNumberInput.GetSpacing(), castedNumberInput.GetSeparator(), hostConfig , true);

        // Holds the input's state
        NumberInputHandler inputState = new NumberInputHandler(castedNumberInput);

        // Ties the input, its state and its separator together
        TagContent consolidatedInputs = new TagContent(castedNumberInput, inputState, separator, container);

        // The value and placeholder reach the shared text-input builder as strings via
        // String.valueOf, together with the handler and the tag bundle.
        EditText numberBox = renderInternal(
                cardActionContext, context, container, castedNumberInput, String.valueOf(castedNumberInput.GetValue()) , String.valueOf(castedNumberInput.GetPlaceholder()), inputState, hostConfig, consolidatedInputs);
        // Accepts digits, a decimal point and a sign.
        numberBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Set after renderInternal returns, so this bundle is the tag the view ends up with; later
        // code can recover the element, its handler and its separator from the view.
        numberBox.setTag(consolidatedInputs);

        // Hide if needed
        BaseCardElementRenderer.setVisibility(baseCardElement.GetIsVisible(), numberBox);

        return numberBox;
    }


}
