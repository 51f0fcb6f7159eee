/*
 * Stand-in for the Adaptive Cards object model (io.adaptivecards:adaptivecards-android). The real classes wrap a
 * native library that only loads on Android devices; this JVM replacement keeps the card JSON with org.json and
 * holds only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A parsed card: its body elements and its actions. */
public class AdaptiveCard {
    private final List<BaseCardElement> body;
    private final List<BaseActionElement> actions;

    private AdaptiveCard(List<BaseCardElement> body, List<BaseActionElement> actions) {
        this.body = body;
        this.actions = actions;
    }

    public List<BaseCardElement> GetBody() {
        return body;
    }

    public List<BaseActionElement> GetActions() {
        return actions;
    }

    /** JSON that is not a card object fails with IOException, as the native parser's errors do. */
    public static ParseResult DeserializeFromString(String json, String rendererVersion, ParseContext context) throws IOException {
        try {
            JSONObject object = new JSONObject(json);
            if (!"AdaptiveCard".equals(object.optString("type"))) {
                throw new IOException("Not an AdaptiveCard: type is " + object.opt("type"));
            }
            return new ParseResult(parse(object, context));
        } catch (JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static AdaptiveCard parse(JSONObject object, ParseContext context) throws JSONException {
        List<BaseActionElement> actions = new ArrayList<>();
        JSONArray actionArray = object.optJSONArray("actions");
        for (int i = 0; actionArray != null && i < actionArray.length(); i++) {
            BaseActionElement action = action(actionArray.getJSONObject(i), context);
            if (action != null) {
                actions.add(action);
            }
        }
        return new AdaptiveCard(elements(object.optJSONArray("body")), actions);
    }

    static List<BaseCardElement> elements(JSONArray array) {
        List<BaseCardElement> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            if (element != null) {
                result.add(BaseCardElement.from(element));
            }
        }
        return result;
    }

    /** Known action types are built here; other types go to the parser registered for them, or are dropped. */
    private static BaseActionElement action(JSONObject json, ParseContext context) throws JSONException {
        String type = json.optString("type");
        BaseActionElement action;
        switch (type) {
            case "Action.OpenUrl":
                OpenUrlAction openUrl = new OpenUrlAction();
                openUrl.url = json.optString("url");
                action = openUrl;
                break;
            case "Action.Submit":
                SubmitAction submit = new SubmitAction();
                Object data = json.opt("data");
                submit.dataJson = data == null ? "" : (data instanceof String ? JSONObject.quote((String) data) : data.toString());
                action = submit;
                break;
            case "Action.ShowCard":
                ShowCardAction showCard = new ShowCardAction();
                JSONObject card = json.optJSONObject("card");
                showCard.card = card != null ? parse(card, context) : null;
                action = showCard;
                break;
            default:
                ActionElementParser parser = context != null && context.actionParserRegistration != null
                        ? context.actionParserRegistration.GetParser(type) : null;
                if (parser == null) {
                    return null;
                }
                action = parser.Deserialize(context, new JsonValue(json.toString()));
                if (action == null) {
                    return null;
                }
                break;
        }
        if (action.title == null) {
            action.title = json.optString("title");
        }
        return action;
    }
}
