/*
 * Bundles a user with two tokens, each paired with its expiration Date, plus a refresh token,
 * sphere id and device id.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLogin(
    @JvmField var user: DsApiUser? = null,
    @JvmField var token: String? = null,
    @JvmField var expiration: Date? = null,
    @JvmField var shortLivedToken: String? = null,
    @JvmField var shortLivedTokenExpiration: Date? = null,
    @JvmField var sphereId: Long = 0,
    @JvmField var refreshToken: String? = null,
    @JvmField var deviceId: String? = null
)
