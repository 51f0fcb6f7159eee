/*
 * Builds requests to fetch a survey, fetch its results, submit answers to one question, and mark
 * the survey complete, always with the survey id in the path. Each method accepts a nullable
 * userId and adds it only when it is given. Each method also builds its own parameter map, so the
 * calls share no state and need no order.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

internal object SurveyRequests {

    fun getSurvey(
        surveyId: Long,
        includeAnswers: Boolean?,
        userId: Long?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // includeAnswers is sent as a Boolean only when it is non-null, and the response type is
        // DsApiSurveyWithAnswers either way.
        includeAnswers?.apply { parameters["includeAnswers"] = this }
        userId?.apply { parameters["userId"] = this }
        return ApiRequest.RequestBuilder(
            DsApiSurveyWithAnswers::class,
            "GET",
            "surveys/$surveyId",
            false,
        ).setParameters(parameters).build()
    }

    fun getSurveyResults(
        surveyId: Long,
        userId: Long?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        userId?.apply { parameters["userId"] = this }
        return ApiRequest.RequestBuilder(
            DsApiSurveyResults::class,
            "GET",
            "surveys/$surveyId/results",
            false,
        ).setParameters(parameters).build()
    }

    fun submitAnswers(
        surveyId: Long,
        questionId: Long,
        answers: List<Any>,
        userId: Long?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        questionId.apply { parameters["questionId"] = this }
        // The answers go in as the list object, not comma-joined like the id lists in the other
        // request files. questionId is required and stays a Long.
        answers.apply { parameters["answers"] = this }
        userId?.apply { parameters["userId"] = this }
        return ApiRequest.RequestBuilder(
            DsApiAnswers::class,
            "POST",
            "surveys/$surveyId/answers",
            false,
        ).setParameters(parameters).build()
    }

    fun completeSurvey(
        surveyId: Long,
        userId: Long?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        userId?.apply { parameters["userId"] = this }
        // The response is read as DsApiSuccess rather than as a survey type.
        return ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "surveys/$surveyId/complete",
            false,
        ).setParameters(parameters).build()
    }
}
