/*
 * Builds requests to read the profile question set, read one user's answers, and save that user's
 * answers. The two reads send no parameters.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions

internal object ProfileQuestionRequests {

    fun getProfileQuestions(): ApiRequest {

        return ApiRequest.RequestBuilder(
            DsApiProfileQuestions::class,
            "GET",
            "profilequestions",
            false,
        ).build()
    }

    fun getUserProfileQuestions(userId: Long): ApiRequest {

        return ApiRequest.RequestBuilder(
            DsApiUserProfileQuestions::class,
            "GET",
            "user/$userId/profilequestions",
            false,
        ).build()
    }

    fun saveUserProfileQuestions(
        userId: Long,
        answers: List<Any>?,
    ): ApiRequest {
        val parameters: ApiParameters = mutableMapOf()
        // The answers list goes into the map as the list object itself, not as a joined string,
        // and a null list leaves the key out.
        answers?.run { parameters["answers"] = this }

        // The user id comes after profilequestions here, while the read path puts it before.
        return ApiRequest.RequestBuilder(
            DsApiUserProfileQuestions::class,
            "POST",
            "user/profilequestions/$userId",
            false,
        ).setParameters(parameters).build()
    }
}
