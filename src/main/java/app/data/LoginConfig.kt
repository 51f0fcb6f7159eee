package app.data

import app.api.requests.Logger

/**
 * The login logger under the name the community search screens use.
 */
object LoginConfig {
    @JvmField
    val TAG: Logger = loginConfig
}
