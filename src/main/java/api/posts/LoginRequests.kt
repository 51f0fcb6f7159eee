/*
 * Builds ApiRequest objects for the account endpoints: fetching a long token, changing and
 * resetting a password, logging in by credentials or token, logging out and accepting compliance.
 * Each method fills a parameter map where required arguments are always put and nullable ones only
 * when non-null. It then passes that map, the response type, the verb and the path to
 * ApiRequest.RequestBuilder. The methods share no state, so they can be called in any order.
 */
package api.posts

import app.api.requests.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUserLongToken

object LoginRequests {
    /**
     * A GET request whose only parameter is the optional activity source, sent by enum name; a
     * null source leaves the map empty.
     */
    fun getLongToken(activitySource: DsApiEnums.UserActivitySourceEnum?): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            activitySource?.let { put("activitySource", it.name) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiUserLongToken::class,
            "GET",
            "login/longtoken",
            false,
        ).setParameters(parameters).build()
    }

    /**
     * Both passwords are required and always sent, and the response type is DsApiLogin rather than
     * DsApiSuccess.
     */
    fun changePassword(currentPassword: String, newPassword: String): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            put("currentPassword", currentPassword)
            put("newPassword", newPassword)
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiLogin::class,
            "POST",
            "login/changepassword",
            false,
        ).setParameters(parameters).build()
    }

    /**
     * The email is always sent, and the handle is added only when given.
     */
    fun forgotPassword(email: String, handle: String?): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            put("email", email)
            handle?.let { put("handle", it) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "login/forgotpassword",
            false,
        ).setParameters(parameters).build()
    }

    fun login(
        email: String?,
        handle: String?,
        password: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        refreshToken: Boolean?,
    ): ApiRequest {
        // Email and handle are each added only if set, so a call may carry either, both or
        // neither; the password is always included, and refreshToken is stored as a Boolean, not a
        // string.
        val parameters = mutableMapOf<String, Any>().apply {
            email?.let { put("email", it) }
            handle?.let { put("handle", it) }
            put("password", password)
            activitySource?.let { put("activitySource", it.name) }
            refreshToken?.let { put("refreshToken", it) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiLogin::class,
            "POST",
            "login",
            false,
        ).setParameters(parameters).build()
    }

    /**
     * The token and device id are required and always put, while the activity source is optional.
     */
    fun loginWithToken(
        token: String,
        deviceId: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
    ): ApiRequest {
        val parameters = mutableMapOf<String, Any>().apply {
            put("token", token)
            put("deviceId", deviceId)
            activitySource?.let { put("activitySource", it.name) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiLogin::class,
            "POST",
            "login/token",
            false,
        ).setParameters(parameters).build()
    }

    /**
     * Logout carries no parameters, so setParameters is not called.
     */
    fun logout(): ApiRequest {
        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "logout",
            false,
        ).build()
    }

    fun acceptCompliance(accept: Boolean?): ApiRequest {
        // A null accept leaves the map empty, while true or false is stored as a Boolean.
        val parameters = mutableMapOf<String, Any>().apply {
            accept?.let { put("accept", it) }
        }

        return app.api.requests.ApiRequest.RequestBuilder(
            DsApiSuccess::class,
            "POST",
            "login/compliance",
            false,
        ).setParameters(parameters).build()
    }
}
