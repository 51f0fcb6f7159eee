package app.util

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.core.os.LocaleListCompat
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.api.requests.Logger
import com.garlevio.dsapi.v1.type.DsApiLanguage
import java.util.Locale

/**
 * Determines the app language based on hierarchy:
 *  User primary language
 *  Device
 *  Community default interface language
 *
 * Defaults to English if not found in any other locations
 */
object LanguageManager {
    private val logger = Logger(javaClass.simpleName)
    private var languageTag: String? = null
    private val supportedLanguages = arrayOf("ar", "bg", "cs", "da",
        "de",
        "el",
        "en",
        "es", "fi", "fr", "he", "hu", "it", "ja",
        "ko", "nl", "nb", "pl", "pt", "ro",
        "ru", "sv", "tr", "uk",
        "zh-cn", "zh-tw")

    /**
     * Until applyLocale runs, this holds the device locale read when the object is first
     * initialized.
     */
    private var currentLocale: Locale = deviceLocale

    private fun resolveLocale(context: Context, settings: AppSettings?, sphereLanguage: String?): Locale {
        val defaultInterfaceLanguage = settings?.communityBasicInfo?.defaultInterfaceLanguage
        val communityLanguages = settings?.languages ?: emptyList()
        logLocaleEvaluation("evaluateLocale", context, sphereLanguage, deviceLocale, defaultInterfaceLanguage, communityLanguages)

        val deviceLanguage = deviceLocale.toAppLanguageCode()
        // The device country is tried with whichever language wins. For example, device en-GB and
        // user language "fr" try fr_GB first, then any fr locale.
        val fallBackCountryCode = deviceLocale.country
        return matchLocale(supportedLanguages, communityLanguages, sphereLanguage, deviceLanguage, defaultInterfaceLanguage, fallBackCountryCode)
    }

    /**
     * Returns null for a null or empty language, or when the platform has no locale for it. For
     * example, "zh-tw" becomes language "zh" with country "TW".
     */
    private fun parseLocale(language: String?, fallBackCountryCode: String): Locale? {
        var fallBackCountryCode = fallBackCountryCode
        if (language.isNullOrEmpty()) return null
        val splits = language.split("-".toRegex()).toTypedArray()
        // A leading dash, as in "-tw", leaves an empty first part and is rejected.
        if (splits.isEmpty() || splits[0].isEmpty()) {
            logger.error { "bad VS language: $language" }
            return null
        }
        // language code first, then an optional country code
        val lang = splits[0].lowercase(Locale.US)
        var country = if (1 < splits.size) splits[1] else ""
        country = country.uppercase(Locale.US)
        if (country.isNotEmpty()) {
            // the language's own country overrides the fallback
            fallBackCountryCode = country
        }
        // do we have a locale for that
        var locale = findAvailableLocale(lang, fallBackCountryCode)
        // Retrying with an empty country accepts any country variant of the language.
        if (locale == null && fallBackCountryCode.isNotEmpty()) {
            // look without the country
            locale = findAvailableLocale(lang, "")
        }
        return locale
    }

    private fun isInterfaceSupported(communityLanguages: List<DsApiLanguage>, language: String): Boolean {
        // An empty community list places no restriction on languages. Otherwise the first entry
        // with a matching isoCode decides, and an unlisted language is refused.
        if (communityLanguages.isEmpty()) return true
        for (dsApiLanguage in communityLanguages) {
            if (dsApiLanguage.isoCode == language) return dsApiLanguage.interfaceSupport
        }
        return false
    }

    private fun findAvailableLocale(language: String?, fallBackCountryCode: String): Locale? {
        var language = language
        if ("he" == language) {
            // Android uses the legacy code "iw" for Hebrew
            language = "iw"
        }
        // can we find this locale
        for (tryLocle in Locale.getAvailableLocales()) {
            if (tryLocle.language == language) {
                if (fallBackCountryCode.isEmpty() || tryLocle.country == fallBackCountryCode) {
                    // language match we are done
                    return tryLocle
                }
            }
        }
        return null
    }

    private fun logLocaleEvaluation(
        source: String,
        context: Context,
        userLanguage: String?,
        locale: Locale,
        sphereLanguage: String?,
        communityLanguages: List<DsApiLanguage>
    ) {
        val configuration: Configuration = context.resources.configuration
        val localeSetInContext: Locale = configuration.getPrimaryLocale()
        val userLang = if (userLanguage != null) userLanguage else "null"
        var sphLan = sphereLanguage
        if (TextUtils.isEmpty(sphLan)) {
            sphLan = "null"
        }
        logger.info {
            source + ": " +
                    "context: " + context.javaClass.simpleName +
                    ", localeSetInContext: " + localeSetInContext +
                    ", userLang: " + userLang +
                    ", sphereLang: " + sphLan +
                    ", device locale: " + locale +
                    ", communityLanguages: " + communityLanguages.size + " languages"
        }
    }

    /** Updates the context's resources configuration to the current locale if its language differs. */
    @JvmStatic
    fun updateActivityLocale(context: Context) {
        logger.verbose { "updateActivityLocale(${context.javaClass.simpleName}) called." }
        val locale = currentLocale
        val resources = context.resources
        val configuration = resources.configuration
        val localeSetInContext = configuration.getPrimaryLocale()
        // Only the language is compared, so a country-only change, such as en_US to en_GB, leaves
        // the configuration as it is.
        if (localeSetInContext.language != locale.language) {
            // context is not set we have to change
            logger.verbose { "updateContextLocale: updating configuration for " + context.javaClass.simpleName + " with override locale: " + locale }
            // setLocale is applied to a copy; the context's current configuration object is
            // replaced only through updateConfiguration.
            val copyConfig = Configuration(configuration)
            copyConfig.setLocale(locale)
            resources.updateConfiguration(copyConfig, resources.displayMetrics)
        }
    }

    /**
     * Call to apply any language specific settings.
     *
     * @param context the context used for logging the evaluation
     * @param settings settings of the app
     */
    @JvmStatic
    fun applyLocale(
        context: Context,
        settings: AppSettings = AppSettings.getInstance(),
        language: String? = CurrentUser.getInstance().user?.primaryLanguage
    ) {
        // The default arguments read the settings and the user when this is called, so the call
        // reflects the latest values.
        val locale = resolveLocale(context, settings, language)
        currentLocale = locale
        languageTag = locale.toAppLanguageCode()
        DialogLocale.setLocale(locale)
    }

    /**
     * The user and device languages must match an entry of supportedLanguages exactly, for example
     * "zh-cn" and not "zh-CN", and be allowed by the community. The community default skips both
     * checks.
     */
    fun matchLocale(
        supportedLanguages: Array<String>,
        communityLanguages: List<DsApiLanguage>,
        userLanguage: String?,
        devicePrimaryLanguage: String?,
        communityPrimaryLanguage: String?,
        fallBackCountryCode: String
    ): Locale {
        var locale: Locale? = null
        // Establish the user's primary language.
        // Check if its a language we support and its marked supported for the community
        if (!userLanguage.isNullOrEmpty() && supportedLanguages.contains(userLanguage) &&
            isInterfaceSupported(communityLanguages, userLanguage)) {
            locale = parseLocale(userLanguage, fallBackCountryCode)
        } else {
            logger.info { "evaluateLocale:  userPrimaryLanguage=$userLanguage is not supported" }
        }
        // A supported language can still yield null when no platform locale matches, so the next
        // source is tried.
        if (locale != null) return locale

        // If not supported or not set for user, use device language
        if (!devicePrimaryLanguage.isNullOrEmpty() && supportedLanguages.contains(devicePrimaryLanguage) &&
            isInterfaceSupported(communityLanguages, devicePrimaryLanguage)) {
            locale = parseLocale(devicePrimaryLanguage, fallBackCountryCode)
        } else {
            logger.info { "evaluateLocale:  devicePrimaryLanguage=$devicePrimaryLanguage is not supported" }
        }
        if (locale != null) return locale

        // If device language not supported, use primary language of community
        if (!communityPrimaryLanguage.isNullOrEmpty()) {
            locale = parseLocale(communityPrimaryLanguage, fallBackCountryCode)
        } else {
            logger.info { "evaluateLocale: communityPrimaryLanguage=$communityPrimaryLanguage is not supported" }
        }
        if (locale != null) return locale

        // Default to English
        locale = Locale.ENGLISH
        logger.info { "evaluateLocale: found locale: $locale" }
        return locale
    }

    val deviceLocale: Locale
        get() = try {
            // Recomputed on every read. An empty locale list, or any exception, falls back to
            // Locale.getDefault().
            fetchDeviceLocales().get(0) ?: Locale.getDefault()
        } catch (e: Exception) {
            // Fall back to the default locale.
            Locale.getDefault()
        }

    private fun fetchDeviceLocales(): LocaleListCompat {
        return LocaleListCompat.getDefault()
    }

    /**
     * Calling this forces object initialization, which captures the device locale into
     * currentLocale.
     */
    @JvmStatic
    fun init() {
        // causes the static initializer to run
    }

    /**
     * Null until applyLocale has run.
     */
    @JvmStatic
    fun getLanguageTag(): String? {return languageTag }

    /**
     * Never returns null, because currentLocale is a non-null property.
     */
    @JvmStatic
    fun getCurrentLocale(): Locale? { return currentLocale }

    @JvmStatic
    fun onAppStart(context: Context) {
    }

    fun logInit() {
        logger.verbose { "init: devicesLocales: ${fetchDeviceLocales().toLanguageTags()}" }
    }
}
