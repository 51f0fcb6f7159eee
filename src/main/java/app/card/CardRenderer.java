/*
 * Turns Adaptive Card JSON into an Android View, with support for one custom action type.
 * renderCard loads the host config into a static field and registers a parser for the custom
 * action. It then deserializes the JSON and registers an image loader and a button renderer on the
 * shared CardRendererRegistration. Finally createView renders the card with that host config.
 * Outcomes come back in a RenderResult rather than as thrown exceptions; remote images are
 * downsampled to a caller-given bound, and the custom action becomes a button wired to the
 * caller's action handler.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.util.BitmapUtils;

import com.intel.sharehub.R;

import io.adaptivecards.objectmodel.ActionElementParser;
import io.adaptivecards.objectmodel.ActionParserRegistration;
import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.JsonValue;
import io.adaptivecards.objectmodel.ParseContext;
import io.adaptivecards.objectmodel.ParseResult;
import io.adaptivecards.renderer.AdaptiveCardRenderer;
import io.adaptivecards.renderer.BaseActionElementRenderer;
import io.adaptivecards.renderer.GenericImageLoaderAsync;
import io.adaptivecards.renderer.RenderArgs;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.http.HttpRequestHelper;
import io.adaptivecards.renderer.http.HttpRequestResult;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CardRenderer {

    /**
     * Carries either the rendered view or the error that stopped rendering; renderCard sets the
     * error for an IOException from parsing or for a missing parse result.
     */
    public static class RenderResult {
        public View view;
        Exception error;

        /**
         * Picks the first message that applies: the error's toString, then a fixed text when there
         * is no view, and an empty string only when rendering succeeded.
         */
        public String getErrorMessage() {
            if (error != null) {
                return error.toString();
            } else if (view == null) {
                return "Rendering failed - No Card View.";
            }
            return "";
        }

        /**
         * Needs both no error and a view, so a card that parsed but produced no view still counts
         * as failed.
         */
        public boolean isSuccess() {
            return error == null && view != null;
        }
    }

    /**
     * Set by loadHostConfig and read by createView, so a direct createView call uses whatever
     * config was last loaded, or null if none was.
     */
    private static HostConfig hostConfig;

    public static RenderResult renderCard(
            Context context,
            String cardJson,
            int maxSize,
            ICardActionHandler data
    ) {
        // load Host Config
        loadHostConfig(context);

        RenderResult renderResult = new RenderResult();

        // the ActionParserRegistration is used to register our custom Action Element
        ActionParserRegistration actionParserRegistration = new ActionParserRegistration();
        // add the custom action element
        actionParserRegistration.AddParser(RUN_SCRIPT_ACTION_ELEMENT, new RunScriptParser());

        ParseResult result = null;
        // Passing the action registration through the parse context is what lets deserialization
        // recognize the custom action type.
        ParseContext parseContext = new ParseContext(null, actionParserRegistration);

        // attempt to deserialize the JSON into an adaptive card
        try {
            // Parses against schema version "1.2"; an IOException is printed and kept as the
            // result's error, leaving result null.
            result = AdaptiveCard.DeserializeFromString(cardJson, "1.2", parseContext);
        } catch (IOException e) {
            e.printStackTrace();
            renderResult.error = e;
        }

        if(result != null) {
            AdaptiveCard card = result.GetAdaptiveCard();

            // get the image loader
            CardRendererRegistration imageLoader = CardRendererRegistration.getInstance();
            // One Options object is shared by every image fetch of this render, and loadImage
            // overwrites its sample size on each call.
            BitmapFactory.Options options = new BitmapFactory.Options();

            // set the image loader callback
            imageLoader.registerOnlineImageLoader(
                    (url, dialogBuilder) -> loadImage(
                            imageLoader,
                            options,
                            maxSize,
                            url,
                            dialogBuilder
                    )
            );

            // register the renderer for the custom action element
            imageLoader.registerActionRenderer(
                    RUN_SCRIPT_ACTION_ELEMENT,
                    new RunScriptButtonRenderer()
            );

            renderResult.view = createView(context, card, data);
        } else if (renderResult.error == null) {
            // Reached when parsing returned no result without throwing, so the caller still gets a
            // non-null error.
            renderResult.error = new NullPointerException("No ParseResult");
        }
        return renderResult;
    }

    public static void loadHostConfig(Context context) {
        String json = readRawResource(context, R.raw.host_config);
        // An empty resource, or a failed read where readRawResource returns null, falls back to a
        // default HostConfig.
        hostConfig = !TextUtils.isEmpty(json) ? HostConfig.DeserializeFromString(json) : new HostConfig();
    }

    private static HttpRequestResult<Bitmap> loadImage(
            CardRendererRegistration imageLoader,
            BitmapFactory.Options options,
            int maxSize,
            String url,
            GenericImageLoaderAsync dialogBuilder
    ) throws IOException, URISyntaxException {
        // This callback is set up in renderCard()
        if (imageLoader.getOnlineImageLoader() == null) {
            return null;
        }

        try {
            byte[] imageBytes = HttpRequestHelper.get(url);
            // A failed download that returns no bytes yields no image.
            if (imageBytes == null) return null;
            // The sample size comes from BitmapUtils with maxSize as both width and height bound;
            // inJustDecodeBounds is cleared so the decode returns pixels rather than only
            // dimensions.
            options.inSampleSize = BitmapUtils.getRemoteSampleSize(url, maxSize, maxSize);
            options.inJustDecodeBounds = false;
            Log.d("CustomPageFragment", "Bitmap Sample Size: " + options.inSampleSize);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            if (bitmap != null) return new HttpRequestResult<>(bitmap);
        } catch (OutOfMemoryError oom) {
            Log.e("CustomPageFragment", "OutOfMemoryError for: " + url, oom);
        }
        return null;
    }

    /**
     * Reads the resource line by line and appends "\n" after every line, so lines a and b give
     * "a\nb\n". On an IOException it logs and returns null; the stream is closed in the finally
     * block whenever it was opened.
     */
    public static String readRawResource(Context context, int resId) {
        String cardJson = null;

        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }

            cardJson = stringBuilder.toString();

        } catch (FileNotFoundException e) {
            Log.e("MainActivity", "loadFile: FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("MainActivity", "loadFile: IOException", e);
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("MainActivity", "close: IOException", e);
                }
        }

        return cardJson;
    }

    /**
     * The context must be an AppCompatActivity because it is cast to one to get the fragment
     * manager, and hostConfig should already be loaded, which renderCard does first.
     */
    public static View createView(Context context, AdaptiveCard card, ICardActionHandler data) {
        return AdaptiveCardRenderer.getInstance()
                .render(
                        context,                                // Context required to inflate views()
                        ((AppCompatActivity)context).getSupportFragmentManager(),            // Fragment Manager required for actions
                        card,                              // The Adaptive Card object model
                        data,
                        hostConfig     // loaded from R.raw.host_config by loadHostConfig()
                )                           // Renders the card into a view
                .getView();
    }

    // custom action element type
    static String RUN_SCRIPT_ACTION_ELEMENT = "Action.DySi.RunScript";

    /**
     * Model for the custom action: a button title and a data string, both filled by
     * RunScriptParser and null until set.
     */
    public static class RunScriptAction extends BaseActionElement {
        private String data;
        private String title;

        public RunScriptAction(ActionType type) {
            super(type);
        }

        public String getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Both deserialize methods build a Custom-type action tagged with RUN_SCRIPT_ACTION_ELEMENT,
     * the same string the button renderer is registered under, and read its "title" and "data"
     * keys from JSON.
     */
    public static class RunScriptParser extends ActionElementParser {
        @Override
        public BaseActionElement Deserialize(ParseContext context, JsonValue value) {
            RunScriptAction result = new RunScriptAction(ActionType.Custom);
            result.SetElementTypeString(RUN_SCRIPT_ACTION_ELEMENT);

            String rawJsonString = value.getString();

            // getString throws when a key is missing, so if only "data" is absent the title
            // already set is kept; the exception is printed and the partly filled action is
            // returned instead of failing the parse.
            try {
                JSONObject jsonObject = new JSONObject(rawJsonString);
                result.setTitle(jsonObject.getString("title"));
                result.setData(jsonObject.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public BaseActionElement DeserializeFromString(ParseContext context, String value) {
            // Same steps as Deserialize, except the string is parsed directly instead of being
            // read from a JsonValue.
            RunScriptAction result = new RunScriptAction(ActionType.Custom);
            result.SetElementTypeString(RUN_SCRIPT_ACTION_ELEMENT);

            try {
                JSONObject jsonObject = new JSONObject(value);
                result.setTitle(jsonObject.getString("title"));
                result.setData(jsonObject.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static class RunScriptButtonRenderer extends BaseActionElementRenderer {

        @Override
        public Button render(
                RenderedAdaptiveCard cardActionContext,
                Context context,
                FragmentManager fragmentManager,
                ViewGroup group,
                BaseActionElement baseActionElement,
                ICardActionHandler data,
                HostConfig hostConfig,
                RenderArgs iCardData
        ) {
            Button button = new Button(context);

            // The cast expects the object made by RunScriptParser, since this renderer is
            // registered only for RUN_SCRIPT_ACTION_ELEMENT.
            RunScriptAction action = (RunScriptAction) baseActionElement.findImplObj();

            button.setText(action.getTitle());
            button.setAllCaps(true);

            // The library's click listener passes this action to the handler that was given to
            // renderCard.
            button.setOnClickListener(new BaseActionElementRenderer.ActionOnClickListener(cardActionContext, action, data));

            // The button is added to the group here as well as being returned.
            group.addView(button);

            return button;
        }
    }
}
