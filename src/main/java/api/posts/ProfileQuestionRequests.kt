package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions

internal object ProfileQuestionRequests {

    fun getProfileQuestions(): ApiRequest {

        return ApiRequest.RequestBuilder(
            responseClass = DsApiProfileQuestions::class,
            requestMethod = "GET",
            endpoint = "profilequestions",
            allowMock = false,
        ).build()
    }

    /**
     * The user id comes before the path segment here but after it in saveUserProfileQuestions.
     */
    fun getUserProfileQuestions(userId: Long): ApiRequest {

        return ApiRequest.RequestBuilder(
            responseClass = DsApiUserProfileQuestions::class,
            requestMethod = "GET",
            endpoint = "user/$userId/profilequestions",
            allowMock = false,
        ).build()
    }

    fun saveUserProfileQuestions(
        userId: Long,
        answers: List<Any>?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // The answers list is stored as the list itself, not comma-joined like the list parameters
        // elsewhere. A null list leaves the key out.
        answers?.run { parameters["answers"] = this }

        return ApiRequest.RequestBuilder(
            responseClass = DsApiUserProfileQuestions::class,
            requestMethod = "POST",
            endpoint = "user/profilequestions/$userId",
            allowMock = false,
        ).setParameters(parameters).build()
    }
}
