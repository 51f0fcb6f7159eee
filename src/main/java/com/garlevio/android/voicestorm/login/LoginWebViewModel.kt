/*
 * Runs a login that happens inside a web view. It builds the login page URL from values that
 * readArguments takes out of a Bundle, then watches the URLs the web view loads. When a callback
 * URL with a token arrives, it parses the credentials, saves them on an IO thread, resets caches
 * and locale, and reports the user as logged in. Errors and auth results reach the UI through
 * LiveData, and loading is posted true once completion starts. Call readArguments before
 * getLoginUrl. Until setView supplies a view, the logo, community name, visibility and SSO logout
 * URL calls return null, false or do nothing.
 */
package com.garlevio.android.voicestorm.login

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ErrorTrackingWebViewClient.CompositeError
import app.data.Cookie
import app.data.DsError
import app.data.LoginData
import app.data.LoginWebMode
import app.data.UserLoginCredential
import app.ui.DataCache
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity
import com.garlevio.dscore.ui.components.LogoView
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.intel.sharehub.R
import app.api.requests.AppSettings
import app.api.requests.ResponseUtils
import app.dsapi.DsApiHelper
import status.ActivityStatusHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import app.util.LanguageManager
import app.util.Utilities
import app.util.WebViewUtils
import kotlinx.coroutines.Dispatchers

open class LoginWebViewModel(private val application: Application) : ViewModel(), LoginData {
    /**
     * Set when the web view loads a URL containing "inlineReturnUrl"; onPageFinished replays it
     * through startLoginFromUrl after the SSO logout page has loaded.
     */
    private var pendingReturnUrl: String? = null
    private var inlineReturnReceived = false
    private var view: LoginViewModel? = null

    /**
     * These fields are filled by readArguments and passed by getLoginUrl into buildLoginUrl.
     */
    private var email: String? = null
    private var userName: String? = null
    private var fromInvite = false
    private var verificationCode: String? = null
    private val loginFlowFactory = LoginFlowFactory()
    private val communityId = VoiceStormApp.getInstance().themeColor
    /**
     * Stays Default only until readArguments runs; from then on a missing argument yields
     * CreateAccount instead.
     */
    private var webRegFlowMode: WebRegFlowMode = WebRegFlowMode.Default

    private val authResult = MutableLiveData<CompositeError>()
    private val errorEvents = MutableLiveData<DsError>()
    private val loading = MutableLiveData<Boolean>()


    /**
     * Evaluated once, on first access; an empty setting becomes null, which makes onPageFinished
     * return early.
     */
    private val ssoLogoutPageUrl by lazy {
        AppSettings.getInstance().communitySettings.ssoLogoutUrl.takeUnless { url ->
            TextUtils.isEmpty(url)
        }
    }

    val context: Context
        get() = application

    private val baseUrl: String
        get() = AppSettings.getInstance().apiBaseUrl


    fun getAuthResultLiveData(): LiveData<CompositeError> = authResult

    fun getErrorEventsLiveData(): LiveData<DsError> = errorEvents

    fun getLoadingLiveData(): LiveData<Boolean> = loading

    /**
     * Returns one cookie scoped to the API base URL that carries the current language tag.
     */
    override fun getQueryParams(): List<Cookie> {

        val cookie = Cookie(
            domain = baseUrl,
            nameValuePairs = listOf("dysi_lang" to LanguageManager.getLanguageTag().toString()),
        )

        return listOf(cookie)
    }

    /**
     * This deep link for the Login destination is appended to the login page URL as returnUrl.
     */
    override fun getCallbackUrl(): String {
        return VoiceStormCallbackActivity.buildUriWithActivity(
            Uri.parse(VoiceStormCallbackActivity.schemePrefix),
            ActivityNavigator.Destination.Login
        ).toString()
    }

    override fun getLoginUrl(): String {
        return buildLoginUrl(email, userName, verificationCode, fromInvite, webRegFlowMode)
    }

    override fun getSsoLogoutUrl(): String? {
        return view?.getSsoLogoutUrl()

    }


    /**
     * Clears cookies first when policy requires it. If the URL lacks a token or expiration, it
     * posts the insufficient-data error and makes no save call. Otherwise it saves the
     * credentials, and on success it runs completeLogin.
     */
    fun startLoginFromUrl(customSchemeUrl: String) {
        if (shouldClearCookies()) {
            WebViewUtils.clearCookies()
        }
        val userLoginCredential = UserLoginCredential()
        if (!parseCredentials(customSchemeUrl, userLoginCredential)) {
            errorEvents.postValue(DsError(getStringById(R.string.login_user_account_error_insufficient_login_data)))
            return
        }

        loginWithCredentials(userLoginCredential) { result ->
            when {
                result.isFailure -> {
                    val error = result.exceptionOrNull()
                    errorEvents.postValue(error as DsError)

                }

                result.isSuccess -> {
                    completeLogin()
                }
            }
        }
    }

    fun isSsoCertificateAuthEnabled(): Boolean =
        AppSettings.getInstance().communitySettings.enableSsoCertificateAuthentication

    /**
     * Example: userName "a b", fromInvite true, mode CreateAccount gives
     * base/Auth/LogIn?fromMobile=true&activitySource=Android&username=a+b&fromInvite=true&start=CreateAccount&lang=<tag>&returnUrl=<callback>.
     * URLEncoder turns the space into "+".
     */
    fun buildLoginUrl(
        email: String?,
        userName: String?,
        verificationCode: String?,
        fromInvite: Boolean,
        webRegFlowMode: WebRegFlowMode
    ): String {
        var loginUrl =
            AppSettings.getInstance()
                .apiBaseUrl + "/Auth/LogIn?fromMobile=true&activitySource=Android"

        // A non-blank username takes precedence; email is added only when the username is null or
        // blank and the email passes validation.
        if (userName != null && userName.isNotBlank()) {
            loginUrl += ("&username=" + URLEncoder.encode(userName, "UTF-8"))
        } else if (Utilities.isValidEmail(email)) {
            loginUrl += ("&email=" + URLEncoder.encode(email, "UTF-8"))
        }
        if (fromInvite) {
            loginUrl += "&fromInvite=true"
        }
        if (verificationCode != null) {
            loginUrl += ("&verificationCode=$verificationCode")
        }
        // Default adds no start parameter; every other mode adds the mode's string form.
        if (webRegFlowMode != WebRegFlowMode.Default) {
            loginUrl += "&start=$webRegFlowMode"
        }

        loginUrl += "&lang=${LanguageManager.getLanguageTag()}"

        // Return from the login page to the app's callback deep link.
        loginUrl += ("&returnUrl=" + getCallbackUrl())

        return loginUrl
    }

    /**
     * Returns true only when both token and expiration are non-empty, and it writes to the
     * credential only in that case. refreshToken and deviceId may still be null.
     */
    fun parseCredentials(
        customSchemeUrl: String,
        outUserLoginCredential: UserLoginCredential
    ): Boolean {
        var return_val = false
        // Replace the custom scheme prefix with an https URL so we can use the Uri class more safely
        // (the Uri class doesn't handle custom schemes very well.)
        val schemePrefix = VoiceStormCallbackActivity.schemePrefix
        val urlToParse =
            Uri.parse(customSchemeUrl.replace(schemePrefix, "https://callback.example/"))
        val refreshToken = urlToParse.getQueryParameter("refreshToken")
        val expiration = urlToParse.getQueryParameter("expiration")
        val deviceId = urlToParse.getQueryParameter("deviceId")
        val token = urlToParse.getQueryParameter("token")
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiration)) {
            outUserLoginCredential.refreshToken = (refreshToken)
            outUserLoginCredential.expiration = DsApiUtilities.parseDate(expiration)
            outUserLoginCredential.deviceId = (deviceId)
            outUserLoginCredential.token = (token)
            return_val = true
        }
        return return_val

    }

    /**
     * Missing string arguments become null and a missing flag becomes false. A missing mode falls
     * back to CreateAccount, and an unknown mode name makes valueOf throw
     * IllegalArgumentException.
     */
    fun readArguments(args: Bundle) {
        email = args.getString("com.garlevio.android.voicestorm.Email")
        userName = args.getString("com.garlevio.android.voicestorm.UserName")
        fromInvite = args.getBoolean("com.garlevio.android.voicestorm.FromInvite")
        verificationCode =
            args.getString("com.garlevio.android.voicestorm.verificationCode")
        val modeStr = args.getString(
            "com.garlevio.android.voicestorm.WebRegFlowMode",
            WebRegFlowMode.CreateAccount.name
        )
        webRegFlowMode = WebRegFlowMode.valueOf(modeStr)
    }

    override fun onReturnUrlReceived(returnUrlWithParams: String) {
        startLoginFromUrl(returnUrlWithParams)
    }

    override fun applyLogoView(logoView: LogoView) {
        view?.loadLogo(logoView)
    }

    /**
     * The inline check runs first, so a URL that matches both checks counts as inline. An inline
     * URL is only recorded, and the load continues (false). An SSO return URL starts login and
     * returns true, so the web view does not load it.
     */
    override fun shouldOverrideUrl(url: String?): Boolean {
        when {
            isInlineReturnUrl(url) -> {
                inlineReturnReceived = true
                pendingReturnUrl = url
            }
            isSsoReturnUrl(url) -> {
                url?.let { startLoginFromUrl(it) }
                return true
            }
        }
        return false
    }

    /**
     * Needs both a configured logout URL and a pending return URL. It then acts only when loading
     * is explicitly false, not null, and the finished URL equals the logout URL apart from one
     * trailing slash.
     */
    override fun onPageFinished(title: String?, url: String?) {
        val ssoLogout = ssoLogoutPageUrl ?: return
        val returnUrl = pendingReturnUrl ?: return
        if (loading.value == false && urlsMatch(url, ssoLogout)) {
            startLoginFromUrl(returnUrl)
        }
    }

    /**
     * True when the external auth behavior is FlushCookies or when persistent authentication is
     * off.
     */
    override fun shouldClearCookies(): Boolean {
        val settings = AppSettings.getInstance().communitySettings
        return DsApiEnums.ExternalAuthenticationBehaviorEnum.FlushCookies == settings.getExternalAuthenticationBehavior()
                || !settings.usePersistentAuthentication
    }


    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; the completion
     * runs back on that scope's main dispatcher. A response that is not successful becomes a
     * failure wrapping a DsError with the default message and the response. Subclasses may
     * override it.
     */
    protected open fun loginWithCredentials(
        loginCredential: UserLoginCredential,
        completion: (Result<DsApiResponse<*>>) -> Unit,
    ) {
        viewModelScope.launch {
            val response = fetchLoginResponse(loginCredential)

            when (ResponseUtils.isSuccessful(response)) {
                true -> completion(Result.success(response))
                else -> completion(
                    Result.failure(
                        DsError(
                            getStringById(R.string.login_user_account_error_default),
                            response
                        )
                    )
                )

            }
        }
    }

    /**
     * A plain prefix match on "<base>/member/?token".
     */
    private fun isSsoReturnUrl(url: String?) =
        url != null && url.startsWith("${baseUrl}/member/?token")

    /**
     * Switches to Dispatchers.IO for the save and passes the login method name that
     * resolveLoginMethod derives from the flow mode.
     */
    private suspend fun fetchLoginResponse(loginCredential: UserLoginCredential): DsApiResponse<*> =
        withContext(Dispatchers.IO) {
            DsApiHelper.saveUser(
                context,
                loginCredential.token,
                loginCredential.expiration,
                loginCredential.refreshToken,
                loginCredential.deviceId,
                resolveLoginMethod().name
            )
        }

    private fun isInlineReturnUrl(url: String?) =
        url != null && url.contains("inlineReturnUrl")

    private fun urlsMatch(url1: String?, url2: String?): Boolean {
        if (url1 == url2) return true
        val trimmed1 = if (url1?.endsWith("/") == true) url1.dropLast(1) else url1
        val trimmed2 = if (url2?.endsWith("/") == true) url2.dropLast(1) else url2
        return trimmed1 == trimmed2
    }

    /**
     * CreateAccount and MultipleDisambiguator map to EmailOrUserName; every other mode maps to
     * Sso.
     */
    private fun resolveLoginMethod() =
        when (webRegFlowMode) {
            WebRegFlowMode.CreateAccount, WebRegFlowMode.MultipleDisambiguator -> LoginRepository.LoginMethod.EmailOrUserName
            WebRegFlowMode.SsoSignIn -> LoginRepository.LoginMethod.Sso
            else -> LoginRepository.LoginMethod.Sso
        }


    /**
     * Posts loading true first. It then clears every cache before caching the sphere from the API
     * settings again, applies the locale, and hands off to finishLogin.
     */
    private fun completeLogin() {

        loading.postValue(true)

        DataCache.clearAllCaches()
        DataCache.cacheSphere(DsApiHelper.getInstance(context).appSettings.sphere)
        LanguageManager.applyLocale(context)

        finishLogin()
    }

    /**
     * Subclasses may override this step, which currently reports the login to
     * ActivityStatusHelper.
     */
    open fun finishLogin() {
        ActivityStatusHelper.onLoggedIn(context)
    }

    open fun createLoginFlow(isCertBasedAuthEnabled: Boolean): LoginWebMode? {
        return loginFlowFactory.create(isCertBasedAuthEnabled)
    }

    override fun displayName(): String? = view?.communityName

    fun setView(view: LoginViewModel?) {
        this.view = view
    }

    /**
     * True only when a view is set and it reports that the login view is not hidden.
     */
    override fun isLoginViewVisible(): Boolean = view != null && view?.isLoginViewHidden() == false


    /**
     * Null results are dropped and never posted.
     */
    override fun onAuthResult(result: CompositeError?) {
        if (result != null) {
            authResult.postValue(result)
        }

    }

    fun getStringById(stringResId: Int): String {
        return context.getString(stringResId)
    }

    companion object
}
