package cards.render;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import cg.ConversationListViewModel;
import cg.CardActionContext;
import cg.RenderArgs;
import cg.RendererUtil;
import cg.ApiClients;

import hg.NumberInputHandler;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.NumberInput;

/**
 * Renders an Input.Number card element as an EditText that accepts decimals.
 */
public class NumberInputRenderer extends EditTextInputRenderer
{
    /**
     * Shared instance, created lazily by getInstance.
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
     * Protected, so subclasses can extend it while other callers go through getInstance.
     */
    protected NumberInputRenderer() {}

    @Override
    public View a(CardActionContext cardActionContext, Context context, FragmentManager fragmentManager, ViewGroup container, BaseCardElement baseCardElement, eg.BroadcastItemBase cardRendererRegistration, HostConfig hostConfig, RenderArgs adaptiveRendererRegistration)
    {
        // Always check if number is allowed in HostConfig
        if (!hostConfig.p())
        {
            // If the host config disallows number input, a warning is recorded and null is
            // returned, so no view is added.
            cardActionContext.addWarning(new ConversationListViewModel(3, "Input.Number is not allowed"));
            return null;
        }

        NumberInput castedNumberInput = null;
        if( baseCardElement instanceof NumberInput)
        {
            castedNumberInput = (NumberInput)baseCardElement;
        }
        else
        {
            // Elements of another runtime type are converted with NumberInput.c. A null result is
            // treated as fatal.
            castedNumberInput = NumberInput.c(baseCardElement);
            if(castedNumberInput == null)
            {
                throw new InternalError("Unable to convert BaseCardElement to NumberInput object model.");
            }
        }

        // Spacing and separator come first. The separator view returned here is bound to the input
        // through ApiClients.
        View separator = RendererUtil.setSpacingAndSeparator(context, container, castedNumberInput.GetSpacing(), castedNumberInput.GetSeparator(), hostConfig , true);

        // Holds the input's state
        NumberInputHandler inputState = new NumberInputHandler(castedNumberInput);

        // Ties the input, its state and its separator together
        ApiClients consolidatedInputs = new ApiClients(castedNumberInput, inputState, separator, container);

        EditText numberBox = renderTextInput(
                cardActionContext, context, container, castedNumberInput, String.valueOf(castedNumberInput.b()) , String.valueOf(castedNumberInput.a()), inputState, hostConfig, consolidatedInputs);
        // Accepts digits and a decimal point. The signed flag is not set.
        numberBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Through the tag, holders of the view reach its element, state and separator.
        numberBox.setTag(consolidatedInputs);

        // Hide if needed
        RendererUtil.setVisibility(baseCardElement.GetIsVisible(), numberBox);

        return numberBox;
    }


}
