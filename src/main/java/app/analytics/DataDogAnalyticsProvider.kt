/*
 * Sends analytics events to Datadog logs and sets up Datadog RUM, with tracking consent stored
 * through AccountPersister. Nothing is set up at construction or in start(). onProgress runs
 * setupDataDog when the community setting enables it, and onStateChanged does nothing until
 * Datadog reports that it is initialized. The companion keeps a weak reference to the most
 * recently constructed instance.
 */
package app.analytics

import android.content.Context
import app.api.requests.AppSettings
import app.api.requests.LogFacade
import app.dsapi.AccountPersister
import app.permission.PermissionState
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.log.Logger
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.garlevio.android.voicestorm.analytics.DuplicatePostsDetected
import environment.Environment
import java.lang.ref.WeakReference

class DataDogAnalyticsProvider(
    private val context: Context
) : TimingCallbacks {
    /**
     * Stays null until setupDataDog reaches the builder, so the safe calls in onStateChanged drop
     * events before then.
     */
    private var logger: Logger? = null
    private val clientToken = "YOUR_DATADOG_CLIENT_TOKEN"
    private val applicationId = "YOUR_DATADOG_APPLICATION_ID"
    private val serviceName = "Share Hub"
    private val environmentName = "customIntel"

    companion object {
        /**
         * Holds only the latest instance, weakly, so readers must handle a null reference or one
         * that has been cleared.
         */
        private var instanceRef: WeakReference<DataDogAnalyticsProvider>? = null

        val instance: WeakReference<DataDogAnalyticsProvider>?
            get() = instanceRef
    }

    init {
        instanceRef = WeakReference(this)
    }

    abstract class DataDogEnvironment {
        companion object {
            // Maps the current auth service URL and subdomain to a Datadog environment name
            fun getEnvironmentName(): String {
                val production = Environment.Production()
                val stable = Environment.Stable()
                val secondary = Environment.Secondary()
                val development = Environment.Development()
                val local = Environment.Local()

                val currentSegment = AppSettings.getInstance().authServiceUrl to AppSettings.getInstance().subdomain

                // Each preset is compared as an (authServiceUrl, subdomain) pair with the current
                // settings, and the first matching branch wins. For example, settings equal to
                // Secondary's pair give "stable", while a local or unmatched pair gives "dev".
                return when (currentSegment) {
                    production.authServiceUrl to production.subdomain -> "prod"

                    stable.authServiceUrl to stable.subdomain, secondary.authServiceUrl to secondary.subdomain -> "stable"

                    development.authServiceUrl to development.subdomain -> "dev"

                    local.authServiceUrl to local.subdomain -> "dev"
                    else -> "dev"
                }
            }
        }
    }

    private fun setupDataDog() {
        try {
            val batches = Configuration.Builder(true, true, true, true).build()

            val credentials = Credentials(
                clientToken, DataDogEnvironment.getEnvironmentName(), environmentName, applicationId
            )

            // The stored consent is supplied at initialization and applied again right after, so
            // both calls use the same persisted value.
            Datadog.initialize(context, credentials, batches, getConsentState())
            Datadog.setTrackingConsent(getConsentState())

            // registerIfAbsent leaves an already registered monitor in place, so repeated setup
            // calls keep the first one.
            GlobalRum.registerIfAbsent(RumMonitor.Builder().build())

            logger = Logger.Builder()
                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithRumEnabled(true)
                .build()
        } catch (e: Exception) {
            // Any failure is only logged; logger then keeps its previous value.
            LogFacade.error("DataDogAnalyticsProvider", "setupDataDog() failed", e)
        }
    }

    override fun start() {

    }

    override fun onStateChanged(event: AnalyticsEvent) {
        if (Datadog.isInitialized()) {
            // DuplicatePostsDetected is logged at error level with its attributes and a new
            // Throwable; every other event logs only its simple class name at info level.
            when (event) {
                is DuplicatePostsDetected -> {
                    logger?.e(event.javaClass.simpleName, Throwable(), event.attributes)
                }
                else -> {
                    logger?.i(event.javaClass.simpleName)
                }
            }
        }
    }

    override fun onProgress(userId: Long, sphereId: Long) {
        // Setup runs on every progress call while the setting is on; userId and sphereId are not
        // used.
        if (isDataDogEnabled()) {
            setupDataDog()
        }
    }

    fun isDataDogEnabled(): Boolean {
        return AppSettings.getInstance().communitySettings.enableDataDogForMobile
    }

    fun isConsentDialogNeeded(): Boolean {
        // True exactly when consumeFirstTime returns false for this key.
        return !AccountPersister.consumeFirstTime(context, "datadog_user-consent_dialog_id")
    }

    fun setConsentGranted(isGranted: Boolean?) {
        // A null answer maps to PENDING rather than to a refusal.
        val state = when (isGranted) {
            true -> PermissionState.GRANTED
            false -> PermissionState.NOT_GRANTED
            else -> PermissionState.PENDING
        }

        setConsentState(state)
    }

    /**
     * Applies the state to the Datadog SDK first, then persists it, so getConsentState and later
     * setups read the same value.
     */
    fun setConsentState(value: PermissionState) {
        Datadog.setTrackingConsent(value)

        AccountPersister.setStatus(context, value)
    }

    fun getConsentState(): PermissionState = AccountPersister.getStatus(context)
}
