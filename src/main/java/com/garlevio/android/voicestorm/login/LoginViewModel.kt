/*
 * Runs the login screens: it reads launch options from the extras Bundle once, at construction,
 * and publishes page changes, errors and progress as LiveData of SingleUseHolder for the pages to
 * observe. Responses from CommunityRepository and LoginRepository reach it through four observers
 * that are registered with observeForever in init and removed in onCleared. Each observer turns a
 * response into a page event or an error event. Community searches and sphere loads go through
 * mapResult, which resolves the sphere, applies it to the app settings, and then loads and stores
 * the community. The remaining helpers pick texts, hints and flows by which sign-on kinds the
 * community enables (email, username, both, SSO), and most strings are read through
 * getLocalizedContext so they follow LanguageManager's locale.
 */
package com.garlevio.android.voicestorm.login

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dscore.ui.components.LogoView
import com.intel.sharehub.R
import app.api.requests.AppSettings
import app.api.requests.ResponseUtils
import app.api.requests.Logger
import app.dsapi.AccountPersister
import app.dsapi.DsApiHelper
import config.AppConfig
import app.ui.Result
import app.data.AuthUtils
import app.data.CommunityRepository
import app.data.DsError
import app.data.KeyboardUtils
import app.util.LanguageManager
import app.util.SingleUseHolder
import app.util.Utilities
import util.ErrorMessages
import app.util.isNotFound
import app.ui.DataCache
import status.ActivityStatusHelper
import java.net.UnknownHostException

/**
 * Holds the whole login flow's state for one login screen: the launch extras, the cached account
 * record and the last login result code.
 */
class LoginViewModel(
    private val app: VoiceStormApp,
    private val extras: Bundle,
    private val communityRepository: CommunityRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {

    private val verificationCode: String? = extras.getString("com.garlevio.android.voicestorm.verificationCode", null)
    /**
     * With no startPage extra, the welcome destination R.id.loginWelcome is used.
     */
    private val startPage: Int = extras.getInt("com.garlevio.android.voicestorm.startPage", R.id.loginWelcome)
    private val reason: String? = extras.getString("com.garlevio.android.voicestorm.Reason", null)
    private val fromInvite: Boolean = extras.getBoolean("com.garlevio.android.voicestorm.FromInvite", false)
    /**
     * 0L when absent; withCommunityLoaded falls back to this id only when AppSettings holds no
     * positive sphere id.
     */
    private val sphereId: Long = extras.getLong("com.garlevio.android.voicestorm.SphereId", 0L)
    private val mainIntent: Intent? = extras.getParcelable("com.garlevio.android.voicestorm.MainIntent")
    /**
     * Stays null when the key is absent, so "no result" is kept apart from any stored Int;
     * hasConnectionError treats null as no connection error.
     */
    private var loginResult: Int? = if (extras.containsKey("com.garlevio.android.voicestorm.loginResult")) extras.getInt("com.garlevio.android.voicestorm.loginResult") else null
    private val createAccount: Boolean = extras.getBoolean("com.garlevio.android.voicestorm.CreateAccount", false)
    private val postId: String? = extras.getString("com.garlevio.android.voicestorm.PostId", null)

    // Single-use error result
    private val errorResult = MutableLiveData<SingleUseHolder<DsError>>()
    /**
     * Read-only view of errorResult for the pages; every error in this class is posted through
     * errorResult.
     */
    val errorResultLiveData: LiveData<SingleUseHolder<DsError>> = errorResult

    // Single-use login page
    private val pageState = MutableLiveData<SingleUseHolder<LoginPage>>()

    // Login page states
    sealed class LoginPage {
        // Prints the simple class name, so singleton pages log as, for example, "EmailPage".
        override fun toString(): String = this::class.simpleName.toString()

        object LoginPageDefault : LoginPage()
        // This is a plain class, not a data class, so without this override it would print an
        // identity string instead of the identifier it carries.
        class CompleteRegistration(val emailOrUsername: CharSequence?) : LoginPage() {
            override fun toString(): String = "CompleteRegistration(emailOrUsername=$emailOrUsername)"
        }
        object ChooseMethodPage : LoginPage()
        object RecoverPasswordPage : LoginPage()
        object EmailPage : LoginPage()
        object PasswordPage : LoginPage()
        object SignInPage : LoginPage()
        object SsoPage : LoginPage()
        object WelcomePage : LoginPage()
        object CreateAccountPage : LoginPage()
    }

    /**
     * show is true to display the progress indicator with message and false to hide it;
     * handleCommunityResult hides it with a null message.
     */
    data class ShowProgressArgs(val show: Boolean, val message: String?)

    /**
     * Null until ensureAccountRecord loads it; loginRecord hides the null by returning an empty
     * record.
     */
    private var accountRecord: AccountPersister.AccountRecord? = null

    private val progressState = MutableLiveData<SingleUseHolder<ShowProgressArgs>>()
    /**
     * Read-only view of progressState, fed only by showProgress.
     */
    val progressLiveData: LiveData<SingleUseHolder<ShowProgressArgs>> = progressState

    // --- Utility and Mapping ---

    private val loginObserver = Observer<SingleUseHolder<DsApiResponse<*>>> { event ->
        val response = event.take() ?: return@Observer
        // Registered on communityRepository.communityLiveData. checkInputMethod always returns
        // false, so a successful response posts LoginPageDefault.
        if (ResponseUtils.isSuccessful(response)) {
            pageState.postValue(SingleUseHolder(if (checkInputMethod()) LoginPage.EmailPage else LoginPage.LoginPageDefault))
        } else {
            // Failures keep the raw response with a null message, so the page must build its text
            // from the response.
            errorResult.postValue(SingleUseHolder(DsError(null, response)))
        }
    }

    /**
     * Registered on communityRepository.loginLiveData; the response is passed on only when take()
     * yields a value.
     */
    private val communityObserver = Observer<SingleUseHolder<DsApiResponse<*>>> { event ->
        val response = event.take() ?: return@Observer
        handleCommunityResult(response)
    }

    /**
     * Stores the sphere in DataCache, reinitializes DsApiHelper for the app, then writes the
     * sphere and its hostName (as the domain) to AppSettings. mapResult calls this before it
     * requests the community.
     */
    private fun applySphere(sphere: DsApiAuthGetSphere) {
        DataCache.cacheSphere(sphere)
        DsApiHelper.reinitialize(app)
        AppSettings.getInstance().setSphere(sphere)
        AppSettings.getInstance().setDomain(sphere.hostName)
    }

    // Resolves the sphere, then loads and stores its community
    private fun mapResult(data: LiveData<Result>): LiveData<Result> {
        // The chain handles only the first value from each source, because each source is removed
        // before its value is read. A null sphere or a null community posts a Failure carrying a
        // DsError.
        val result = MediatorLiveData<Result>()
        // MediatorLiveData observes its sources only while it has an active observer, so nothing
        // here runs, and no sphere is applied, until the returned LiveData is observed.
        result.addSource(data) { value ->
            result.removeSource(data)
            when (value) {
                is Result.Failure -> result.postValue(Result.failure(value.failure))
                is Result.Success -> {
                    // A null result, meaning the sphere was not found, ends the chain with the
                    // localized sphere-not-found message and no community request.
                    val sphere = (value.value as DsApiResponse<*>).result as DsApiAuthGetSphere?
                        ?: return@addSource result.postValue(Result.failure(DsError(getLocalizedContext(app).getString(R.string.em_login_sphere_not_found))))
                    applySphere(sphere)
                    // The community is requested in the current language tag, after applySphere
                    // has updated the settings.
                    val communityData = communityRepository.loadCommunityForLanguage(LanguageManager.getLanguageTag())
                    result.addSource(communityData) { communityValue ->
                        result.removeSource(communityData)
                        when (communityValue) {
                            is Result.Failure -> result.postValue(Result.failure(communityValue.failure))
                            is Result.Success -> {
                                // A null community ends the chain with the community-code error
                                // message, and the sphere stays applied.
                                val community = (communityValue.value as DsApiResponse<*>).result as DsApiCommunity?
                                    ?: return@addSource result.postValue(Result.failure(DsError(getLocalizedContext(app).getString(R.string.login_community_code_error_message))))
                                setCommunity(community)
                                // Success carries no value. Callers read the outcome from
                                // AppSettings, which setCommunity has already updated.
                                result.postValue(Result.success(null))
                            }
                        }
                    }
                }
            }
        }
        // Example: a sphere found and a community found give exactly one Success(null). A found
        // sphere and a failed community load give one Failure, and the sphere settings stay
        // applied.
        return result
    }

    // --- Observers for LiveData ---

    private val saveObserver = Observer<SingleUseHolder<LoginRepository.DsResponse>> { event ->
        val success = event.take() ?: return@Observer
        when {
            // notifyIfNotReady decides whether the PasswordPage post happens; the lambda ignores
            // its Boolean argument and always posts when it is invoked.
            success.isSuccessful -> notifyIfNotReady { pageState.postValue(SingleUseHolder(LoginPage.PasswordPage)) }
            // A profile-incomplete error code sends the user to finish registration, with the
            // identifier the repository reported.
            success.errorCode == loginRepository.profileIncompleteError -> pageState.postValue(SingleUseHolder(LoginPage.CompleteRegistration(success.emailOrUsername)))
            else -> {
                // ErrorMessages.getReason reads a reason tag from the error data; only the tag
                // "user_suspended" gets the suspended text.
                val errorTag = ErrorMessages.getReason(success.error?.data)
                val dsError = if (errorTag == "user_suspended")
                    // Both messages come from the community's settings and may be null; DsError
                    // then carries only the response.
                    DsError(suspendedMessage(), success.response)
                else
                    DsError(loginErrorMessage(), success.response)
                errorResult.postValue(SingleUseHolder(dsError))
            }
        }
    }

    private fun notifyIfNotReady(function: ((Boolean) -> Unit)?) {
        // Calls function(false) only when ActivityStatusHelper.handle returns false and function
        // is not null. When handle returns true, invoking function is left to handle.
        if (!ActivityStatusHelper.handle(app, function) && function != null) function(false)
    }

    /**
     * Registered on loginRepository.loginResult: success moves to SignInPage, and failure posts an
     * error that carries the response.
     */
    private val loginResultObserver = Observer<SingleUseHolder<DsApiResponse<*>>> { event ->
        val response = event.take() ?: return@Observer
        if (ResponseUtils.isSuccessful(response)) {
            pageState.postValue(SingleUseHolder(LoginPage.SignInPage))
        } else {
            errorResult.postValue(SingleUseHolder(DsError(null, response)))
        }
    }

    /**
     * These registrations keep the ViewModel referenced by the repositories' LiveData until
     * onCleared removes them. A source that already holds a value delivers it during construction.
     */
    init {
        communityRepository.loginLiveData.observeForever(communityObserver)
        communityRepository.communityLiveData.observeForever(loginObserver)
        loginRepository.saveResult.observeForever(saveObserver)
        loginRepository.loginResult.observeForever(loginResultObserver)
    }

    // --- Login and registration ---

    private fun loginWithCredentials(sequence: CharSequence?, sequence1: CharSequence?, function: ((Boolean) -> Unit)?) {
        // Picks the login call by the community's sign-on kinds. When neither email nor username
        // is enabled, no branch matches, no call is made and function is never invoked.
        when {
            isUsernameOnly() -> loginRepository.loginWithHandle(sequence.toString(), sequence1.toString(), function)
            // With both kinds enabled, input that AuthUtils.isEmail accepts logs in by email, and
            // anything else logs in as a handle.
            isEmailAndUsername() -> if (AuthUtils.isEmail(sequence)) loginRepository.loginWithEmailAndPassword(sequence.toString(), sequence1.toString(), function) else loginRepository.loginWithHandle(sequence.toString(), sequence1.toString(), function)
            isEmailOnly() -> loginRepository.loginWithEmailAndPassword(sequence.toString(), sequence1.toString(), function)
        }
    }

    /**
     * Credentials are sent only after withCommunityLoaded reports success; otherwise function gets
     * false and no login request is made.
     */
    fun signIn(sequence: CharSequence?, sequence1: CharSequence?, function: ((Boolean) -> Unit)?) {
        withCommunityLoaded { success ->
            if (success) {
                loginWithCredentials(sequence, sequence1, function)
            } else {
                function?.invoke(false)
            }
        }
    }

    /**
     * A successful response needs no action here; only failures are handled.
     */
    private fun handleCommunityResult(response: DsApiResponse<*>) {
        if (ResponseUtils.isSuccessful(response)) return

        // Invite flow: with a configured share host, the app tries signInWithCode using it and
        // shows progress until the callback hides it; without one, the user is sent to choose a
        // method.
        if (fromInvite) {
            if (hasCommunityCode()) {
                showProgress(true, getLocalizedContext(app).getString(R.string.login_finding_community))
                communityRepository.signInWithCode(AppConfig.getShareHost()) { showProgress(false, null) }
            } else {
                pageState.postValue(SingleUseHolder(LoginPage.ChooseMethodPage))
            }
        } else {
            // A response with no error object counts as not-found false.
            val isNotFound = response.error?.let { it.isNotFound() } ?: false
            // A not-found error gets a fixed English message, and any other error passes the
            // response with a null message.
            errorResult.postValue(SingleUseHolder(if (isNotFound) DsError("Community code not recognized", response) else DsError(null, response)))
        }
    }

    // --- Community and sphere helpers ---

    fun withCommunityLoaded(block: (Boolean) -> Unit) {
        // Only when a stored loginResult counts as a network error is the sphere loaded again
        // before block runs; otherwise block(true) runs at once, on the caller's thread.
        if (hasConnectionError()) {
            // Retry loading the sphere after a connection failure
            val storedSphereId = AppSettings.getInstance().getSphereId().takeIf { 0L < it }
            val liveData = loadSphere(storedSphereId ?: sphereId)
            // The observer removes itself on the first value, so block is called exactly once for
            // each withCommunityLoaded call.
            val observer = object : Observer<Result> {
                override fun onChanged(result: Result) {
                    liveData.removeObserver(this)
                    when (result) {
                        is Result.Success -> {
                            AuthUtils.getLogger().info { "LoginViewModel: attemptRecoverInternetConnection: find community was successful" }
                            // Replaces the stored result code with -3, so later hasConnectionError
                            // checks test -3 instead of the old code.
                            setLoginResult(-3)
                            block(true)
                        }
                        is Result.Failure -> {
                            AuthUtils.getLogger().info { "LoginViewModel: attemptRecoverInternetConnection: find community failed again" }
                            // The failure is cast to DsError, published as an error event, and
                            // then reported to block as false.
                            errorResult.postValue(SingleUseHolder(result.failure as DsError))
                            block(false)
                        }
                    }
                }
            }
            // observeForever makes the mediator from mapResult active, so the sphere and community
            // chain runs even when no page observes it.
            liveData.observeForever(observer)
        } else {
            block(true)
        }
    }

    /**
     * Only a non-null, zero-length input fails here. Whitespace-only input is searched, and the
     * findCommunityBy methods reject blank input before calling this.
     */
    fun searchByEmailOrCode(sequence: CharSequence?): LiveData<Result> {
        val result = MediatorLiveData<Result>()
        if (sequence != null && sequence.length == 0) {
            // setValue stores the failure before returning, so an observer added later still
            // receives it. LiveData requires setValue on the main thread.
            result.setValue(Result.failure(DsError(getLocalizedContext(app).getString(R.string.login_email_or_code_invalid), null)))
            return result
        }
        return mapResult(communityRepository.search(sequence.toString()))
    }

    /**
     * Turns a "search_term_not_found" failure into the code-specific message and passes every
     * other result through unchanged. Blank input fails without any request.
     */
    fun findCommunityByCode(sequence: CharSequence?): LiveData<Result> {
        val result = MediatorLiveData<Result>()
        // Blank inputs get a failure without a search being made.
        if (sequence.isNullOrBlank()) {
            result.setValue(Result.Failure(DsError(getLocalizedContext(app).getString(R.string.login_community_code_invalid))))
            return result
        }
        val liveData = searchByEmailOrCode(sequence)
        result.addSource(liveData) { event ->
            result.removeSource(liveData)
            when {
                event is Result.Success -> result.postValue(event)
                event is Result.Failure -> {
                    // hasReason is checked on the cast DsError. Failures with other reasons,
                    // including network ones, reach the page with their original error.
                    if ((event.failure as DsError).hasReason("search_term_not_found")) {
                        result.postValue(Result.failure(DsError(getLocalizedContext(app).getString(R.string.em_login_community_not_found_by_code))))
                    } else {
                        result.postValue(event)
                    }
                }
            }
        }
        return result
    }

    /**
     * Same flow as findCommunityByCode, but blank input and not-found results get email-specific
     * messages.
     */
    fun findCommunityByEmail(sequence: CharSequence?): LiveData<Result> {
        val result = MediatorLiveData<Result>()
        if (sequence.isNullOrBlank()) {
            result.setValue(Result.Failure(DsError(getLocalizedContext(app).getString(R.string.message_enter_valid_email_address))))
            return result
        }
        val liveData = searchByEmailOrCode(sequence)
        result.addSource(liveData) { event ->
            result.removeSource(liveData)
            when {
                event is Result.Success -> result.postValue(event)
                event is Result.Failure -> {
                    if ((event.failure as DsError).hasReason("search_term_not_found")) {
                        result.postValue(Result.failure(DsError(getLocalizedContext(app).getString(R.string.em_login_community_not_found_by_email))))
                    } else {
                        result.postValue(event)
                    }
                }
            }
        }
        return result
    }

    /**
     * Uses mapResult, so a loaded sphere also triggers the community load and the settings
     * updates.
     */
    fun loadSphere(sphereId: Long): LiveData<Result> {
        return mapResult(communityRepository.fetchSphere(sphereId))
    }

    /**
     * Unlike searchByEmailOrCode, this does no empty-input check before searching.
     */
    fun search(searchTerm: String): LiveData<Result> {
        return mapResult(communityRepository.search(searchTerm))
    }

    // --- UI logic ---

    fun loadLogo(logoView: LogoView) {
        // A logo file saved on the device is shown first, without network, when it exists and
        // decodes. A file that fails to decode is skipped.
        val savedLogoUrl = AccountPersister.getSquareLogoUrl(app)
        if (!savedLogoUrl.isNullOrEmpty()) {
            val file = AccountPersister.getLogoFile(app, savedLogoUrl)
            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(file.path)
                if (bitmap != null) {
                    logoView.logoDrawable = BitmapDrawable(app.resources, bitmap)
                }
            }
        }
        // The remote logo URL is set only when no connection error is recorded, and only when the
        // community provides one.
        if (!hasConnectionError()) {
            val logoUrl = squareLogoUrl()
            if (!logoUrl.isNullOrEmpty()) {
                logoView.logoUrl = logoUrl
            }
        }
    }

    /**
     * With a signed-in community, the text follows its sign-on kinds. Without one, a saved
     * email-like handle gets the email text, and anything else gets the username-or-email text.
     */
    fun chooseMethodText(): String {
        return if (hasValidCommunitySet) {
            when {
                isUsernameOnly() -> getLocalizedContext(app).getString(R.string.login_choose_method_username_button_text, usernameIdentifier)
                isEmailAndUsername() -> getLocalizedContext(app).getString(R.string.login_choose_method_username_or_email_button_text, signInIdentifier, usernameIdentifier)
                else -> getLocalizedContext(app).getString(R.string.login_choose_method_email_button_text, signInIdentifier)
            }
        } else if (AuthUtils.isEmail(loginRecord().handle)) {
            getLocalizedContext(app).getString(R.string.login_choose_method_email_button_text, signInIdentifier)
        } else {
            getLocalizedContext(app).getString(R.string.login_choose_method_username_or_email_button_text, signInIdentifier, usernameIdentifier)
        }
    }

    /**
     * checkInputMethod returns false, so this always ends on LoginPageDefault.
     */
    fun navigateToChooseMethod() {
        if (checkInputMethod()) {
            setPage(LoginPage.EmailPage)
        } else {
            setPage(LoginPage.LoginPageDefault)
        }
    }

    fun setPage(loginPage: LoginPage) {
        // postValue may be called from any thread; several posts before the main thread runs keep
        // only the last page.
        pageState.postValue(SingleUseHolder(loginPage))
    }

    fun postUnknownHostError() {
        // Builds a response that has no result and an UnknownHostException, so the pages treat it
        // like a failed lookup of the server.
        errorResult.postValue(SingleUseHolder(DsError(null, DsApiResponse<Any>(null, UnknownHostException()))))
    }

    fun hintText(): String {
        // Same three-way choice as signInErrorText: username only, both kinds, or email (which
        // also covers neither kind).
        return if (isUsernameOnly()) {
            getLocalizedContext(app).getString(R.string.login_hint_username, usernameIdentifier)
        } else if (isEmailAndUsername()) {
            getLocalizedContext(app).getString(R.string.login_hint_username_or_email, signInIdentifier, usernameIdentifier)
        } else {
            getLocalizedContext(app).getString(R.string.login_community_email_hint, signInIdentifier)
        }
    }

    fun iconDrawable(): Drawable? {
        // Only email-only communities get the email icon; every other mix shows the user icon.
        return if (isEmailOnly()) ContextCompat.getDrawable(app, R.drawable.ic_email) else ContextCompat.getDrawable(app, R.drawable.ic_user_new)
    }

    // --- Sign-in logic ---

    fun forgotPassword(email: String, handle: String? = null, function: ((Boolean) -> Unit)? = null) {
        // Passes straight to the repository; handle defaults to null and function to no callback.
        loginRepository.forgotPassword(email, handle, function)
    }

    fun signInErrorText(): String {
        return if (isUsernameOnly()) {
            getLocalizedContext(app).getString(R.string.login_sign_in_error_username, usernameIdentifier)
        } else if (isEmailAndUsername()) {
            getLocalizedContext(app).getString(R.string.login_sign_in_error_username_or_email, signInIdentifier, usernameIdentifier)
        } else {
            getLocalizedContext(app).getString(R.string.login_sign_in_error_email, signInIdentifier)
        }
    }

    // --- Context and locale ---

    fun getLocalizedContext(context: Context): Context {
        // Copies the current configuration and replaces its locale, so the app's own configuration
        // is not changed.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(LanguageManager.getCurrentLocale())
        val localizedContext = context.createConfigurationContext(configuration)
        // The theme is taken from LoginActivity's manifest entry; getActivityInfo throws
        // PackageManager.NameNotFoundException if that activity is not declared.
        val themeResource = context.packageManager.getActivityInfo(ComponentName(context, LoginActivity::class.java), 0).themeResource
        // A new context is built on every call, and nearly every string helper here calls it once
        // for each string.
        return ContextThemeWrapper(localizedContext, themeResource)
    }

    fun savedLoginType(): LoginRepository.LoginMethod? {
        // A null or empty stored method gives null without trying valueOf.
        if (loginRecord().loginMethod.isNullOrEmpty()) {
            return null
        }
        return try {
            // valueOf throws for names that are not LoginMethod constants. Those, like a missing
            // type, give null.
            LoginRepository.LoginMethod.valueOf(loginRecord().loginMethod!!)
        } catch (e: Exception) {
            null
        }
    }

    // --- Lifecycle ---

    public override fun onCleared() {
        // Removes the four observers added in init, each from the LiveData it was added to.
        // Without this, the repositories would keep this ViewModel alive.
        communityRepository.loginLiveData.removeObserver(communityObserver)
        communityRepository.communityLiveData.removeObserver(loginObserver)
        loginRepository.saveResult.removeObserver(saveObserver)
        loginRepository.loginResult.removeObserver(loginResultObserver)
    }

    // --- Application-level operations ---

    private fun runIf(z: Boolean, a: () -> Unit): Boolean {
        if (z) {
            a()
        }
        // Returns the condition itself, whether or not the block ran.
        return z
    }

    private fun setCommunity(community: DsApiCommunity) {
        // Stores the community in AppSettings; mapResult calls this before it posts success.
        AppSettings.getInstance().applyCommunity(community)
    }

    private fun showProgress(z: Boolean, s: String?) {
        // Each call posts a new single-use event, so a page sees each show or hide once.
        progressState.postValue(SingleUseHolder(ShowProgressArgs(z, s)))
    }

    // --- Properties ---

    fun isEmailOnly(): Boolean {
        // Email enabled and username disabled; isUsernameOnly is the mirror case and
        // isEmailAndUsername needs both.
        return communityRepository.isEmailSignOnEnabled && !communityRepository.isUsernameSignOnEnabled
    }

    fun isAccountRecordPresent(): Boolean {
        // True when at least one of email or username sign-on is enabled; SSO alone gives false.
        return communityRepository.isEmailSignOnEnabled || communityRepository.isUsernameSignOnEnabled
    }

    fun fromInviteFlag() = fromInvite

    fun isUsernameOnly(): Boolean {
        return !communityRepository.isEmailSignOnEnabled && communityRepository.isUsernameSignOnEnabled
    }

    fun isEmailAndUsername(): Boolean {
        return communityRepository.isEmailSignOnEnabled && communityRepository.isUsernameSignOnEnabled
    }

    fun fromInviteOrLogin(): Boolean {
        // SSO plus at least one of email or username. For example, SSO with email gives true, and
        // SSO alone gives false.
        return communityRepository.isSsoEnabled && (communityRepository.isEmailSignOnEnabled || communityRepository.isUsernameSignOnEnabled)
    }

    fun isSsoEnabled(): Boolean {
        return communityRepository.isSsoEnabled
    }

    fun isSsoOnly(): Boolean {
        // True only for SSO with neither email nor username enabled.
        return !fromInviteOrLogin() && communityRepository.isSsoEnabled
    }

    fun appContext() = app
    val communityName: String?
        get() = AppSettings.getInstance().getCommunityBasicInfo().name ?: loginRecord().sphereName
    fun communityRepo() = communityRepository
    fun squareLogoUrl() = communityRepository.squareLogoUrl
    fun isCompleteRegistration(): Boolean = hasCommunityCode() && createAccount
    /**
     * The !! throws when AppConfig has no share host; hasCommunityCode reports whether a non-empty
     * value is set.
     */
    fun getCustomCommunityCode(): String = AppConfig.getShareHost()!!
    fun savedIdentifier(): String? = loginRecord().handle
    fun passwordRecoverPageId(): Int = R.id.loginPasswordRecover

    /**
     * Recomputed on every read from the repository's signed-in state.
     */
    val hasValidCommunitySet: Boolean
        get() = communityRepository.isSignedIn()

    fun hasCommunityCode(): Boolean = !AppConfig.getShareHost().isNullOrEmpty()

    /**
     * Null gives false; otherwise DsApiHelper.isNetworkError decides for the stored code.
     */
    fun hasConnectionError(): Boolean = loginResult?.let { DsApiHelper.isNetworkError(it) } ?: false

    /**
     * When no record is loaded, a new empty record is returned on each call and is not stored.
     */
    fun loginRecord(): AccountPersister.AccountRecord = accountRecord ?: AccountPersister.AccountRecord()

    val signInIdentifier: String
        get() = communityRepository.mobileSignInIdentifier ?: getLocalizedContext(app).getString(R.string.login_default_email_hint)

    /**
     * The fallback is read from the app's resources directly, not through getLocalizedContext.
     */
    fun ssoHint(): String = communityRepository.mobileSignInSsoIdentifier ?: app.getString(R.string.login_default_sso_hint)

    val usernameIdentifier: String
        get() = communityRepository.mobileSignInUsernameIdentifier ?: getLocalizedContext(app).getString(R.string.login_default_username_hint)

    fun loginErrorMessage(): String? = communityRepository.mobileSignInIncorrectCredentialsMessage

    fun suspendedMessage(): String? = communityRepository.mobileSignInSuspendedMessage

    fun ensureAccountRecord() {
        // Reloads the current account from AccountPersister, replacing any record held earlier.
        accountRecord = AccountPersister.getCurrentAccount(app)
    }

    fun resetAccountRecord() {
        accountRecord = null
    }

    fun setLoginResult(integer: Int?) {
        // The stored code drives hasConnectionError, and through it withCommunityLoaded and
        // loadLogo.
        loginResult = integer
    }

    fun loginResultCode() = loginResult
    fun verificationCode() = verificationCode
    fun sphereIdValue() = sphereId
    fun startPageId() = startPage
    fun postIdValue() = postId
    fun mainIntentValue(): Intent? = mainIntent

    /**
     * Read from the extras on each call; prefilledEmailOrUsername prefers it over the saved
     * identifier.
     */
    fun getEmailOrUsername() = extras.getString("com.garlevio.android.voicestorm.Email", null)

    fun getDisambiguator(): WebRegFlowMode {
        // Both kinds enabled gives MultipleDisambiguator, exactly one gives CreateAccount, and
        // neither (for example SSO only) gives Default.
        return when {
            isEmailAndUsername() -> WebRegFlowMode.MultipleDisambiguator
            isAccountRecordPresent() -> WebRegFlowMode.CreateAccount
            else -> WebRegFlowMode.Default
        }
    }

    fun recoverPasswordTitle(): String = getLocalizedContext(app).getString(R.string.login_title_recover_password)

    fun recoverPasswordDescription(): String = getLocalizedContext(app).getString(R.string.login_description_recover_password)

    fun defaultEmailHint(): String = getLocalizedContext(app).getString(R.string.login_default_email_hint)

    fun recoveryErrorEmail(): String = getLocalizedContext(app).getString(R.string.login_recovery_error_email)

    fun passwordErrorText(): String = getLocalizedContext(app).getString(R.string.login_sign_in_error_password)

    fun forgotPasswordText(): String = getLocalizedContext(app).getString(R.string.login_sign_in_forgot_password)

    /**
     * communityName may be null, in which case the null value is passed into the banner format.
     */
    fun welcomeBannerText(): String = getLocalizedContext(app).getString(R.string.login_community_welcome_banner, communityName)

    /**
     * Returns the mutable LiveData itself, so callers can post pages directly.
     */
    fun pageStateLiveData() = pageState

    // runIf(false, ...) never runs its block, so this always returns false
    private fun checkInputMethod(): Boolean {
        // Because && short-circuits on false, neither logInputMethodState nor
        // isDefaultInputMethodMismatch is ever called.
        return runIf(false) {
            KeyboardUtils.logInputMethodState(app)
        } && !KeyboardUtils.isDefaultInputMethodMismatch(app)
    }

    /** Returns true if the email string is a valid email address. */
    fun emailIdentifierValid(sequence: CharSequence?): Boolean = AuthUtils.isEmail(sequence)

    // --- Members the login pages read ---

    /** Consumes a pending error, so a page that observes again does not show it. */
    fun clearError() {
        // Takes the held value, if any, so it is not handed out again; with no value set, nothing
        // happens.
        errorResult.value?.take()
    }

    /**
     * After the community is found: a community with SSO offers the choice of method, any other
     * goes straight to the sign-in page.
     */
    fun moveToNextFragment() {
        // Communities without SSO go through navigateToChooseMethod, which currently always lands
        // on LoginPageDefault.
        if (isSsoEnabled()) {
            setPage(LoginPage.ChooseMethodPage)
        } else {
            navigateToChooseMethod()
        }
    }

    /** Both SSO and the email or user name sign-in are offered. */
    val showsBothMethods: Boolean
        get() = fromInviteOrLogin()

    /** The one method the community offers; null when it offers neither. */
    fun getSelectedMethod(): LoginRepository.LoginMethod? = when {
        // SSO-only is checked first. A community with SSO and email therefore gets
        // EmailOrUserName, and one with SSO only gets Sso.
        isSsoOnly() -> LoginRepository.LoginMethod.Sso
        isAccountRecordPresent() -> LoginRepository.LoginMethod.EmailOrUserName
        else -> null
    }

    val shouldShowCreateAccount: Boolean
        get() = getDisambiguator() != WebRegFlowMode.Default

    /** The footer is left out of the single-community app. */
    val shouldShowFooter: Boolean
        get() = !hasCommunityCode()

    /**
     * Hidden exactly when a share host is configured.
     */
    fun isLoginViewHidden(): Boolean = !shouldShowFooter

    /**
     * Read from the current community settings in AppSettings, so it follows the community applied
     * last.
     */
    fun getSsoLogoutUrl(): String? = AppSettings.getInstance().getCommunitySettings().ssoLogoutUrl

    /** The identifier the sign-in page starts with: the one the link gave, else the saved one. */
    fun prefilledEmailOrUsername(): String? = getEmailOrUsername() ?: savedIdentifier()

    /**
     * An empty prefilled value counts as none, the same as null.
     */
    fun prefillType(): LoginConfiguration.PrefillType =
        if (prefilledEmailOrUsername().isNullOrEmpty()) LoginConfiguration.PrefillType.None
        else LoginConfiguration.PrefillType.EmailOrUserName

    /** The community's registration page (the path its register links use). */
    fun createAccountUrl(): String = AppSettings.getInstance().getApiBaseUrl() + "/User/Register"

    /** The community's forgotten password page (the path its links use). */
    fun forgotPasswordUrl(): String = AppSettings.getInstance().getApiBaseUrl() + "/User/ForgotPassword"
}
