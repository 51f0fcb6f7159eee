/*
 * Sends login and forgot-password requests through ApiClient and publishes each answer as LiveData
 * wrapped in SingleUseHolder. After a successful login whose user has a completed profile, it
 * stores the tokens, clears and refills the data caches and reapplies the locale. Login attempts
 * post to saveResult and forgot-password replies to loginResult, and each optional handler
 * receives the raw API success flag once the post is made. The companion instance is built when
 * the class is first used, so VoiceStormApp.getInstance() must already work by then.
 */
package com.garlevio.android.voicestorm.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.requests.ApiClient
import app.api.requests.ApiRequest
import app.api.requests.ResponseUtils.isSuccessful
import app.dsapi.DsApiHelper
import app.ui.DataCache
import app.ui.ResettableRegistry
import app.util.LanguageManager
import app.util.SingleUseHolder
import api.posts.LoginRequests
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLogin

class LoginRepository(val app: VoiceStormApp) : ResettableRegistry() {
    companion object {
        private val instance = LoginRepository(VoiceStormApp.getInstance())

        fun getInstance() = instance
    }

    enum class LoginMethod { Sso, EmailOrUserName }
    /**
     * Pairs an API response with the email or handle the attempt used; equals and hashCode look
     * only at those two, not at the error code or success flag.
     */
    class DsResponse(val response: DsApiResponse<*>, val emailOrUsername: String?) {

        private var code: String? = null // app custom error code
        /**
         * Taken from the response once at construction; only setErrorCode changes it afterwards.
         */
        private var successful = isSuccessful(response)

        val error: DsApiError? = response.error

        val errorCode: String? get() = code
        val isSuccessful: Boolean get() = successful

        fun setErrorCode(e: String?) {
            code = e
            successful = false
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DsResponse) return false

            if (response != other.response) return false
            if (emailOrUsername != other.emailOrUsername) return false

            return true
        }

        override fun hashCode(): Int {
            var result = response.hashCode()
            result = 31 * result + (emailOrUsername?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DsResponse(response=$response, emailOrUsername=$emailOrUsername)"
        }
    }

    /**
     * Set as the error code on the posted result when the API accepts the login but the user's
     * profile is not complete.
     */
    val profileIncompleteError = "LOGIN_ERROR_PROFILE_INCOMPLETE"

    /**
     * Always records EmailOrUserName as the login method, since only the email and handle login
     * paths reach this.
     */
    private fun saveUserData(login: DsApiLogin): DsApiResponse<*> {
        return DsApiHelper.saveUser(
            app,
            login.token,
            login.expiration,
            login.refreshToken,
            login.deviceId,
            LoginMethod.EmailOrUserName.name
        )
    }

    private val mutableSaveResult = MutableLiveData<SingleUseHolder<DsResponse>>()
    val saveResult: LiveData<SingleUseHolder<DsResponse>> = mutableSaveResult

    /**
     * Fed only by enqueueAndNotify, so it carries forgot-password replies and never login
     * attempts.
     */
    private val mutableLoginResult = MutableLiveData<SingleUseHolder<DsApiResponse<*>>>()
    val loginResult: LiveData<SingleUseHolder<DsApiResponse<*>>> = mutableLoginResult

    fun forgotPassword(email: String, handle: String?, codeHandler: ((loginSuccess: Boolean) -> Unit)?) {
        enqueueAndNotify(LoginRequests.forgotPassword(email, handle), codeHandler)
    }

    fun loginWithEmailAndPassword(email: String, password: String, codeHandler: ((loginSuccess: Boolean) -> Unit)?) {
        // Exactly one of email and handle is passed to the request; the one given is also kept in
        // DsResponse so observers know which identifier was tried.
        enqueueLogin(LoginRequests.login(email, null, password, DsApiEnums.UserActivitySourceEnum.Android, null), email, codeHandler)
    }

    fun loginWithHandle(handle: String, password: String, codeHandler: ((loginSuccess: Boolean) -> Unit)?) {
        enqueueLogin(LoginRequests.login(null, handle, password, DsApiEnums.UserActivitySourceEnum.Android, null), handle, codeHandler)
    }

    private fun enqueueAndNotify(request: ApiRequest, handler: ((Boolean) -> Unit)?) {
        ApiClient.enqueue(request) {
            // postValue can be called from any thread, and the value reaches observers later on
            // the main thread.
            mutableLoginResult.postValue(SingleUseHolder(response))
            handler?.invoke(isSuccessful(response))
        }
    }

    private fun enqueueLogin(request: ApiRequest, emailOrUsername: String?, handler: ((Boolean) -> Unit)?) {
        ApiClient.enqueue(request) {
            val dsResponse = DsResponse(response, emailOrUsername)
            if (isSuccessful(response)) {
                // A null result or null user skips saving entirely, leaving the DsResponse with
                // the API's own success flag.
                val login = response.result as DsApiLogin?
                val user = login?.user
                if (user != null) {
                    if (user.profileCompleted) {
                        // If saving the user fails, the caches and locale are left as they were,
                        // but the posted result still reports the login as successful.
                        val saveUserDataResponse = (response.result as DsApiLogin?)?.let { saveUserData(it) }
                        if (isSuccessful(saveUserDataResponse)) {
                            // Clearing first means nothing cached before this login stays next to
                            // the sphere of the newly saved settings.
                            DataCache.clearAllCaches()

                            val appSettings = DsApiHelper.getInstance(app).appSettings
                            DataCache.cacheSphere(appSettings.sphere)

                            // Make sure our current context is updated
                            LanguageManager.applyLocale(app)
                        }
                    } else {
                        // Example: API success with profileCompleted false posts isSuccessful
                        // false with this code, while the handler below is still passed true.
                        dsResponse.setErrorCode(profileIncompleteError)
                    }
                }
            }
            // Every attempt posts a result, even on API failure, and the post happens before the
            // handler runs.
            mutableSaveResult.postValue(SingleUseHolder(dsResponse))
            handler?.invoke(isSuccessful(response))
        }
    }

    /**
     * Does nothing, so posted results and the singleton outlive a registry reset.
     */
    override fun reset() {}
}
