package app.debug

import android.content.Context
import android.content.SharedPreferences
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.requests.AppSettings
import app.dsapi.AccountPersister
import com.garlevio.android.voicestorm.BuildConfig
import com.garlevio.android.voicestorm.VoiceStormApp
import config.AppConfig
import environment.Environment

/**
 * The developer settings behind the debug screen (DebugActivity) and the QR login's environment
 * check: the server environments, the one in use, the auth host and three switches. Everything is
 * kept in the "debug_settings" preferences. Changes to the switches and the auth host are bound
 * two-way to the screen through the data-binding property ids of activity_debug.
 */
class DebugSettings : ViewModel(), Observable {

    private val callbacks = PropertyChangeRegistry()
    private val prefs: SharedPreferences =
        VoiceStormApp.getInstance().getSharedPreferences("debug_settings", Context.MODE_PRIVATE)

    /** The environments: the configured one (production) first, then the build's own when it differs. */
    val environments: List<Environment> = buildList {
        val configured = AppConfig.getDomain()
        if (!configured.isNullOrEmpty()) add(Environment.Production())
        if (configured != BuildConfig.BASE_DOMAIN) add(object : Environment("Build", null, BuildConfig.BASE_DOMAIN) {})
    }

    private var activeEnvironment: Environment =
        environments.firstOrNull { it.name == prefs.getString(KEY_ENVIRONMENT, null) } ?: environments.first()

    /** The environment picked on the debug screen, applied by applyChanges. */
    private var selected: Environment = activeEnvironment

    private var authHost: String? = prefs.getString(KEY_AUTH_HOST, null)
    private var allowInvalidSsl = prefs.getBoolean(KEY_ALLOW_INVALID_SSL, false)
    private var disableCopyPaste = prefs.getBoolean(KEY_DISABLE_COPY_PASTE, false)
    private var enableBoxerEmail = prefs.getBoolean(KEY_ENABLE_BOXER_EMAIL, false)

    private val count = MutableLiveData<Int>()
    private val debugText = MutableLiveData<CharSequence>()

    /** The environment in use. */
    val usersEnvironmentSettings: Environment
        get() = activeEnvironment

    fun setActiveEnvironment(environment: Environment) {
        activeEnvironment = environment
        selected = environment
    }

    fun save() {
        prefs.edit()
            .putString(KEY_ENVIRONMENT, activeEnvironment.name)
            .putString(KEY_AUTH_HOST, authHost)
            .putBoolean(KEY_ALLOW_INVALID_SSL, allowInvalidSsl)
            .putBoolean(KEY_DISABLE_COPY_PASTE, disableCopyPaste)
            .putBoolean(KEY_ENABLE_BOXER_EMAIL, enableBoxerEmail)
            .apply()
    }

    fun getItems(): List<Environment> = environments

    fun getSelected(): Environment = selected

    fun select(environment: Environment) {
        selected = environment
        notifyPropertyChanged(PROPERTY_ITEMS)
    }

    /**
     * Stores what the screen changed; true when the environment or a setting differs from what
     * was stored.
     */
    fun applyChanges(): Boolean {
        val changed = selected !== activeEnvironment ||
                authHost != prefs.getString(KEY_AUTH_HOST, null) ||
                allowInvalidSsl != prefs.getBoolean(KEY_ALLOW_INVALID_SSL, false) ||
                disableCopyPaste != prefs.getBoolean(KEY_DISABLE_COPY_PASTE, false) ||
                enableBoxerEmail != prefs.getBoolean(KEY_ENABLE_BOXER_EMAIL, false)
        activeEnvironment = selected
        save()
        return changed
    }

    /** The number of stored accounts, posted when the screen asks for its statistics. */
    fun getCount(): LiveData<Int> {
        count.value = AccountPersister.getAccountCount(VoiceStormApp.getInstance())
        return count
    }

    /** The configuration in use, as text for the debug text page. */
    fun getDebugText(): LiveData<CharSequence> {
        val settings = AppSettings.getInstance()
        debugText.value = "environment: ${activeEnvironment.name} (${activeEnvironment.baseDomain})\n" +
                "auth host: $authHost\n" +
                "config domain: ${AppConfig.getDomain()}\n" +
                "community domain: ${settings.domain}\n" +
                "api: ${settings.baseUrl?.let { settings.apiBaseUrl }}\n" +
                "auth service: ${settings.authServiceUrl}\n" +
                "sphere: ${settings.sphereId}"
        return debugText
    }

    fun getAuthHost(): String? = authHost

    fun setAuthHost(value: String?) {
        if (authHost != value) {
            authHost = value
            notifyPropertyChanged(PROPERTY_AUTH_HOST)
        }
    }

    fun isAllowInvalidSsl(): Boolean = allowInvalidSsl

    fun isDisableCopyPaste(): Boolean = disableCopyPaste

    fun isEnableBoxerEmail(): Boolean = enableBoxerEmail

    fun onAllowInvalidSslClick() {
        allowInvalidSsl = !allowInvalidSsl
        notifyPropertyChanged(PROPERTY_ALLOW_INVALID_SSL)
    }

    fun onDisableCopyPasteClick() {
        disableCopyPaste = !disableCopyPaste
        notifyPropertyChanged(PROPERTY_DISABLE_COPY_PASTE)
    }

    fun onEnableBoxerEmailClick() {
        enableBoxerEmail = !enableBoxerEmail
        notifyPropertyChanged(PROPERTY_ENABLE_BOXER_EMAIL)
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    private fun notifyPropertyChanged(propertyId: Int) {
        callbacks.notifyCallbacks(this, propertyId, null)
    }

    companion object {
        // The property ids that the activity_debug binding and DebugActivity listen for.
        private const val PROPERTY_ALLOW_INVALID_SSL = 4
        private const val PROPERTY_AUTH_HOST = 5
        private const val PROPERTY_DISABLE_COPY_PASTE = 21
        private const val PROPERTY_ENABLE_BOXER_EMAIL = 27
        private const val PROPERTY_ITEMS = 79

        private const val KEY_ENVIRONMENT = "environment"
        private const val KEY_AUTH_HOST = "auth_host"
        private const val KEY_ALLOW_INVALID_SSL = "allow_invalid_ssl"
        private const val KEY_DISABLE_COPY_PASTE = "disable_copy_paste"
        private const val KEY_ENABLE_BOXER_EMAIL = "enable_boxer_email"
    }
}
