package app.analytics

import android.content.Context
import app.api.requests.AppSettings
import app.api.requests.LogFacade
import app.dsapi.AccountPersister
import com.garlevio.android.voicestorm.analytics.DuplicatePostsDetected
import environment.Environment2
import java.lang.ref.WeakReference

class DataDogAnalyticsProvider(
    private val context: Context
) : TimingCallbacks {
    private var logger: m1.a_2? = null
    private val clientToken = "YOUR_DATADOG_CLIENT_TOKEN"
    private val applicationId = "YOUR_DATADOG_APPLICATION_ID"
    private val serviceName = "Share Hub"
    private val environmentName = "customIntel"

    companion object {
        private var instanceRef: WeakReference<DataDogAnalyticsProvider>? = null

        val instance: WeakReference<DataDogAnalyticsProvider>?
            get() = instanceRef
    }

    /**
     * Each new instance replaces the shared reference, and because it is weak, instance may later
     * yield null.
     */
    init {
        instanceRef = WeakReference(this)
    }

    abstract class DataDogEnvironment {
        companion object {
            // Maps the current client id and subdomain to a Datadog environment name
            fun getEnvironmentName(): String {
                val production = Environment2.Production()
                val stable = Environment2.Stable()
                val secondary = Environment2.Secondary()
                val development = Environment2.Development()
                val local = Environment2.Local()

                val currentSegment = AppSettings.getInstance().clientId to AppSettings.getInstance().subdomain

                // Pairs compare by equals on both parts; any unmatched pair falls through to dev,
                // as local does.
                return when (currentSegment) {
                    production.clientId to production.subdomain -> "prod"

                    stable.clientId to stable.subdomain, secondary.clientId to secondary.subdomain -> "stable"

                    development.clientId to development.subdomain -> "dev"

                    local.clientId to local.subdomain -> "dev"
                    else -> "dev"
                }
            }
        }
    }

    private fun setupDataDog() {
        try {
            val batches = p0.b_2.a_2(true, true, true, true).a()

            val credentials = p0.c_2(
                clientToken, DataDogEnvironment.getEnvironmentName(), environmentName, applicationId
            )

            // The stored consent state from setConsentState is passed to setup and then applied
            // again.
            o0.b_2.b(context, credentials, batches, getConsentState())
            o0.b_2.d(getConsentState())

            v1.b_2.f(v1.f_2.a_2().a())

            logger = m1.a_2.a_3()
                .g(true)
                .f(true)
                .e(true)
                .d(true)
                .a()
        } catch (e: Exception) {
            // On failure this only logs, and logger keeps its earlier value; while it is null,
            // events are dropped.
            LogFacade.error("DataDogAnalyticsProvider", "setupDataDog() failed", e)
        }
    }

    override fun start() {

    }

    override fun onStateChanged(event: AnalyticsEvent) {
        if (o0.b_2.c()) {
            when (event) {
                is DuplicatePostsDetected -> {
                    // Duplicate-post events carry their attributes and a new Throwable; other
                    // events send only the simple class name.
                    logger?.e(event.javaClass.simpleName, Throwable(), event.attributes)
                }
                else -> {
                    logger?.b(event.javaClass.simpleName)
                }
            }
        }
    }

    /**
     * Setup runs again on every progress callback while enabled, because start does nothing.
     */
    override fun onProgress(current: Long, total: Long) {
        if (isDataDogEnabled()) {
            setupDataDog()
        }
    }

    fun isDataDogEnabled(): Boolean {
        return AppSettings.getInstance().communitySettings.enableDataDogForMobile
    }

    fun isConsentDialogNeeded(): Boolean {
        return !AccountPersister.consumeFirstTime(context, "datadog_user-consent_dialog_id")
    }

    fun setConsentGranted(isGranted: Boolean?) {
        // Null maps to PENDING, so an undecided user counts as neither granted nor refused.
        val state = when (isGranted) {
            true -> u1.a_2.GRANTED
            false -> u1.a_2.NOT_GRANTED
            else -> u1.a_2.PENDING
        }

        setConsentState(state)
    }

    /**
     * Applies the state to the running SDK and persists it so later setups read the same value.
     */
    fun setConsentState(value: u1.a_2) {
        o0.b_2.d(value)

        AccountPersister.setStatus(context, value)
    }

    fun getConsentState(): u1.a_2 = AccountPersister.getStatus(context)
}
