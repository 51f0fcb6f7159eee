// Part of the stand-in backend server (stubs/server): surveys, a member's answers and the results.
package stubserver.endpoints;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ApiError;
import stubserver.Call;
import stubserver.Endpoints;
import stubserver.StandInServer;
import stubserver.Store;

/**
 * surveys/{id} (the survey with its questions, and the member's answers and start and complete
 * dates when includeAnswers), surveys/{id}/answers (a question's answers: option ids, free text
 * for a free-form option or question), surveys/{id}/complete and surveys/{id}/results (per
 * question, how many members chose each option). Surveys are the store's "surveys"
 * (DsApiSurveyWithAnswers fields, questions as DsApiQuestionWithOptions); each member's answers
 * are kept on the survey in "_answers" by member id ({questionId, optionId, text, isFreeForm}),
 * their dates in "_started" and "_completed". A required question (not isOptional) takes no empty
 * answer, and a survey with a required question unanswered cannot be completed; a survey that is
 * not Active takes no answers. A quick poll (type QuickPoll, one question) is completed by its
 * answer; a post with a surveyId carries its survey with the member's answers ({@link #addSurvey}).
 */
public class SurveyEndpoints implements Endpoints {

    @Override
    public void register(StandInServer server) {
        server.api("GET", "surveys/{id}", call -> {
            JsonObject survey = survey(call);
            JsonObject answer = Store.publicView(survey);
            answer.addProperty("totalCompleted", member(survey, "_completed").size());
            String user = String.valueOf(call.userId());
            if ("true".equals(call.query("includeAnswers"))) {
                answer.add("answers", answersOf(survey, user).deepCopy());
                answer.add("userStartDate", member(survey, "_started").get(user));
                answer.add("userCompleteDate", member(survey, "_completed").get(user));
            }
            return answer;
        });

        server.api("POST", "surveys/{id}/answers", call -> {
            JsonObject survey = survey(call);
            if (!"Active".equals(survey.get("status").getAsString())) {
                throw new ApiError(400, "survey_not_active", "The survey takes no answers");
            }
            String user = String.valueOf(call.userId());
            if (member(survey, "_completed").has(user)
                    && !survey.getAsJsonObject("settings").get("isEditableAfterComplete").getAsBoolean()) {
                throw new ApiError(400, "survey_completed", "The survey is completed");
            }
            JsonElement questionId = call.json().get("questionId");
            JsonObject question = questionId == null ? null : question(survey, questionId.getAsLong());
            if (question == null) throw ApiError.notFound("question");
            JsonArray given = call.json().has("answers") && call.json().get("answers").isJsonArray()
                    ? call.json().getAsJsonArray("answers") : new JsonArray();
            if (given.size() == 0 && !question.get("isOptional").getAsBoolean()) {
                throw new ApiError(400, "answer_required", "The question needs an answer");
            }
            JsonArray kept = new JsonArray();
            for (JsonElement e : answersOf(survey, user)) {
                if (e.getAsJsonObject().get("questionId").getAsLong() != question.get("id").getAsLong()) kept.add(e);
            }
            JsonArray added = new JsonArray();
            for (JsonElement e : given) {
                JsonObject submitted = e.getAsJsonObject();
                long optionId = submitted.has("optionId") ? submitted.get("optionId").getAsLong() : 0;
                String text = submitted.has("freeFormText") && !submitted.get("freeFormText").isJsonNull()
                        ? submitted.get("freeFormText").getAsString() : null;
                JsonObject option = option(question, optionId);
                boolean freeForm = "FreeForm".equals(question.get("type").getAsString())
                        || (option != null && option.has("isFreeForm") && option.get("isFreeForm").getAsBoolean());
                if (option == null && !"FreeForm".equals(question.get("type").getAsString())) {
                    throw ApiError.badRequest("option " + optionId + " is not an option of the question");
                }
                JsonObject answer = new JsonObject();
                answer.add("questionId", question.get("id"));
                answer.addProperty("optionId", optionId);
                answer.addProperty("text", freeForm ? text : option.get("text").getAsString());
                answer.addProperty("isFreeForm", freeForm);
                answer.addProperty("displayOrder", option != null ? option.get("displayOrder").getAsLong() : 0);
                added.add(answer);
                kept.add(answer);
            }
            member(survey, "_answers").add(user, kept);
            if (!member(survey, "_started").has(user)) member(survey, "_started").addProperty(user, Store.now());
            // A quick poll has its one question: the vote completes it.
            if ("QuickPoll".equals(survey.get("type").getAsString())) member(survey, "_completed").addProperty(user, Store.now());
            JsonObject answer = new JsonObject();
            answer.add("answers", added.deepCopy());
            return answer;
        });

        server.api("POST", "surveys/{id}/complete", call -> {
            JsonObject survey = survey(call);
            String user = String.valueOf(call.userId());
            for (JsonElement e : survey.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject();
                if (question.get("isOptional").getAsBoolean()) continue;
                boolean answered = false;
                for (JsonElement a : answersOf(survey, user)) {
                    answered |= a.getAsJsonObject().get("questionId").getAsLong() == question.get("id").getAsLong();
                }
                if (!answered) throw new ApiError(400, "survey_incomplete", "A required question has no answer");
            }
            member(survey, "_completed").addProperty(user, Store.now());
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "Success");
            return answer;
        });

        server.api("GET", "surveys/{id}/results", call -> {
            JsonObject survey = survey(call);
            JsonArray questions = new JsonArray();
            for (JsonElement e : survey.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject();
                JsonArray counts = new JsonArray();
                for (JsonElement o : question.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    int count = 0;
                    for (String user : member(survey, "_completed").keySet()) {
                        for (JsonElement a : answersOf(survey, user)) {
                            count += a.getAsJsonObject().get("optionId").getAsLong() == option.get("optionId").getAsLong() ? 1 : 0;
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.add("optionId", option.get("optionId"));
                    result.add("text", option.get("text"));
                    result.addProperty("count", count);
                    counts.add(result);
                }
                JsonObject result = new JsonObject();
                result.add("questionId", question.get("id"));
                result.add("type", question.get("type"));
                result.add("text", question.get("text"));
                result.add("answers", counts);
                questions.add(result);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("totalCompleted", member(survey, "_completed").size());
            answer.addProperty("participants", member(survey, "_started").size());
            answer.add("questions", questions);
            return answer;
        });
    }

    /**
     * A post's survey (a post with a surveyId) as the signed-in member sees it in the post: the
     * survey, how many members completed it and the member's own answers.
     */
    public static void addSurvey(Call call, JsonObject view, Long userId) {
        if (!view.has("surveyId") || view.get("surveyId").getAsLong() == 0) return;
        JsonObject survey = call.store.find("surveys", "id", view.get("surveyId").getAsString());
        if (survey == null) return;
        JsonObject shown = Store.publicView(survey);
        shown.addProperty("totalCompleted", member(survey, "_completed").size());
        shown.add("answers", userId == null ? new JsonArray() : answersOf(survey, String.valueOf(userId)).deepCopy());
        view.add("survey", shown);
    }

    private static JsonObject survey(Call call) {
        return call.store.get("surveys", "id", call.param("id"));
    }

    /** A server-own object member of the survey ("_answers", "_started", "_completed"). */
    private static JsonObject member(JsonObject survey, String name) {
        if (!survey.has(name)) survey.add(name, new JsonObject());
        return survey.getAsJsonObject(name);
    }

    private static JsonArray answersOf(JsonObject survey, String user) {
        JsonObject answers = member(survey, "_answers");
        return answers.has(user) ? answers.getAsJsonArray(user) : new JsonArray();
    }

    private static JsonObject question(JsonObject survey, long id) {
        for (JsonElement e : survey.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject option(JsonObject question, long optionId) {
        for (JsonElement e : question.getAsJsonArray("options")) {
            if (e.getAsJsonObject().get("optionId").getAsLong() == optionId) return e.getAsJsonObject();
        }
        return null;
    }
}
