/*
 * Sends community and sphere requests through ApiClient and returns results either as a new
 * LiveData of Result for each call or through the shared login and community LiveData, where each
 * response is wrapped in a SingleUseHolder. Signing in with a code runs a chain: a successful
 * sphere lookup caches the sphere, reinitializes the API helper and stores the sphere and domain
 * in AppSettings, then fetchCommunity loads and applies the community before the callback fires.
 * The read-only properties read AppSettings at call time, so they show whatever the last sign-in
 * and community fetch stored. One shared instance is built in the companion object.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.posts.CommunityApi
import api.posts.DirectorEndpoints
import app.api.requests.ApiClient
import app.api.requests.ApiRequest
import app.api.requests.AppSettings
import app.api.requests.ResponseUtils
import app.dsapi.DsApiHelper
import app.ui.DataCache
import app.ui.Result
import app.ui.ResettableRegistry
import app.util.SingleUseHolder
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiEnums

/**
 * Wrapper around API endpoints for the given community.
 */
open class CommunityRepository(val app: VoiceStormApp) : ResettableRegistry() {

    /**
     * Gets every sign-in response, successful or failed, before the follow-up community fetch
     * starts.
     */
    private val loginResults = MutableLiveData<SingleUseHolder<DsApiResponse<*>>>()
    val loginLiveData: LiveData<SingleUseHolder<DsApiResponse<*>>> = loginResults
    /**
     * Gets every response from fetchCommunity, including failures, so observers must check success
     * themselves.
     */
    private val communityResults = MutableLiveData<SingleUseHolder<DsApiResponse<*>>>()
    val communityLiveData: LiveData<SingleUseHolder<DsApiResponse<*>>> = communityResults
    private val cachedItems: List<Any> = emptyList()

    override fun reset() {
    }

    /**
     * Returns a new LiveData for this call that the request callback fills with a Result; unlike
     * fetchCommunity, the response is neither applied to AppSettings nor posted to
     * communityLiveData.
     */
    fun loadCommunityForLanguage(language: String?): LiveData<Result> {
        val result = MutableLiveData<Result>()
        val endpoint = CommunityApi.getCommunity(
            listOf(
                DsApiEnums.CommunityIncludesEnum.Info,
                DsApiEnums.CommunityIncludesEnum.Settings,
                DsApiEnums.CommunityIncludesEnum.Theme,
                DsApiEnums.CommunityIncludesEnum.Registration,
                DsApiEnums.CommunityIncludesEnum.Languages
            )
        )
        // only rebuild the request when a language override is given
        val request = if (language.isNullOrEmpty()) {
            endpoint
        } else {
            // For example, language "fr" adds an overrideLang parameter with value "fr", while
            // null or "" sends the plain endpoint.
            endpoint.toBuilder().addParameter("overrideLang", language).build()
        }
        ApiClient.enqueue(request) {
            if (ResponseUtils.isSuccessful(response)) {
                result.postValue(Result.success(response))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }

        return result
    }

    /**
     * Asks for the same five includes as loadCommunityForLanguage; on success the community is
     * applied to AppSettings before the response is posted and the callback runs, so both see the
     * updated settings.
     */
    fun fetchCommunity(callback: ((Boolean) -> Unit)?) {
        val endpoint = CommunityApi.getCommunity(
            listOf(
                DsApiEnums.CommunityIncludesEnum.Info,
                DsApiEnums.CommunityIncludesEnum.Settings,
                DsApiEnums.CommunityIncludesEnum.Theme,
                DsApiEnums.CommunityIncludesEnum.Registration,
                DsApiEnums.CommunityIncludesEnum.Languages
            )
        )
        ApiClient.enqueue(endpoint) {
            if (ResponseUtils.isSuccessful(response)) {
                // The cast relies on a successful response carrying a DsApiCommunity as its
                // result.
                AppSettings.getInstance().applyCommunity(response.result as DsApiCommunity)
            }
            communityResults.postValue(SingleUseHolder(response))
            // The callback gets the same success check that decided whether AppSettings was
            // updated.
            callback?.invoke(ResponseUtils.isSuccessful(response))
        }
    }

    /**
     * Signs in to an individual community with a code.
     *
     * @param code signer code
     * @param callback a function that passes TRUE to the lambda if the sign in was successful
     */
    fun signInWithCode(code: String, callback: ((Boolean) -> Unit)?) {
        signIn(DirectorEndpoints.getByCode(code), callback)
    }

    /**
     * Looks up a sphere by id without signing in: nothing is cached or stored, and the Result
     * alone carries the response.
     */
    open fun fetchSphere(sphereId: Long): LiveData<Result> {
        val result = MutableLiveData<Result>()
        val endpoint = DirectorEndpoints.getById(sphereId)
        ApiClient.enqueue(endpoint) {
            if (ResponseUtils.isSuccessful(response)) {
                result.postValue(Result.success(response))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    /**
     * Posts the match response for term as a Result; a failure wraps the response in DsError so
     * callers can check its reason or whether it was a network error.
     */
    open fun search(term: String): LiveData<Result> {
        val result = MutableLiveData<Result>()
        val endpoint = DirectorEndpoints.match(term)
        ApiClient.enqueue(endpoint) {
            if (ResponseUtils.isSuccessful(response)) {
                result.postValue(Result.success(response))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    /**
     * Signs in to an individual community
     *
     * @param endpoint an endpoint that supports sign in
     * @param callback a function that passes TRUE to the lambda if the sign in was successful
     */
    private fun signIn(endpoint: ApiRequest, callback: ((Boolean) -> Unit)?) {
        ApiClient.enqueue(endpoint) {
            if (ResponseUtils.isSuccessful(response)) {
                // The sphere is cached and DsApiHelper reinitialized before AppSettings gets the
                // sphere and its host name as the domain.
                DataCache.cacheSphere(response.result as DsApiAuthGetSphere)
                DsApiHelper.reinitialize(app)
                AppSettings.getInstance().setSphere(response.result as DsApiAuthGetSphere)
                AppSettings.getInstance().setDomain((response.result as DsApiAuthGetSphere).hostName!!)
            }
            // Posted before the community fetch, so login observers hear about the sign-in before
            // the callback's final result is known.
            loginResults.postValue(SingleUseHolder(response))
            if (ResponseUtils.isSuccessful(response)) {
                // On success the callback is passed on, so it reports the community fetch's
                // outcome rather than the sign-in's; a failed sign-in reports false without
                // fetching.
                fetchCommunity(callback)
            } else {
                callback?.invoke(false)
            }
        }
    }

    val isUsernameSignOnEnabled: Boolean
        get() = AppSettings.getInstance().getCommunitySettings().enableUsernameSignOn
    val isEmailSignOnEnabled: Boolean
        get() = AppSettings.getInstance().getCommunitySettings().enableEmailSignOn
    val isSsoEnabled: Boolean
        get() = AppSettings.getInstance().getCommunitySettings().enableSso
    val squareLogoUrl: String?
        get() = AppSettings.getInstance().getCommunityTheme()?.squareLogoUrl

    fun isSignedIn(): Boolean {
        return AppSettings.getInstance().hasSettings()
    }

    val mobileSignInIdentifier: String?
        get() = AppSettings.getInstance().getRegistration().mobileSignInIdentifier
    val mobileSignInUsernameIdentifier: String?
        get() = AppSettings.getInstance().getRegistration().mobileSignInUsernameIdentifier
    val mobileSignInSsoIdentifier: String?
        get() = AppSettings.getInstance().getRegistration().mobileSignInSSOIdentifier
    val mobileSignInIncorrectCredentialsMessage: String?
        get() = AppSettings.getInstance().getRegistration().mobileSignInErrorMessageIfUserCredentialsIncorrect
    val mobileSignInSuspendedMessage: String?
        get() = AppSettings.getInstance().getRegistration().mobileSignInErrorMessageIfUserSuspended

    companion object {
        /**
         * JvmField lets Java callers read shared as a static field; it is built with the app
         * instance when the companion is first loaded.
         */
        @JvmField
        val shared: CommunityRepository = CommunityRepository(VoiceStormApp.getInstance())
    }
}
