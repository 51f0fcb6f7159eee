package environment

import config.AppConfig

/**
 * A backend environment: its name and the auth service URL (login URL) and subdomain (domain) that
 * AppSettings holds while the app uses it. This build configures one environment, production,
 * through its config source; the others have no addresses in this build.
 */
abstract class Environment(
    @JvmField val name: String,
    val authServiceUrl: String?,
    val subdomain: String?
) {
    /** The domain that the hosts of its links end in (a login QR code's): its subdomain. */
    val baseDomain: String
        get() = subdomain.orEmpty()

    class Production : Environment("Production", AppConfig.getLoginUrl(), AppConfig.getDomain())

    class Stable : Environment("Stable", null, null)

    class Secondary : Environment("Secondary", null, null)

    class Development : Environment("Development", null, null)

    class Local : Environment("Local", null, null)
}
