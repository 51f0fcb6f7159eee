/*
 * Mutable holder for a login session's tokens, expiry and device id, all optional.
 */
package app.data

import java.util.Date

data class UserLoginCredential(

        var refreshToken: String? = null,
        var expiration: Date? = null,
        var deviceId: String? = null,
        var token: String? = null
)
