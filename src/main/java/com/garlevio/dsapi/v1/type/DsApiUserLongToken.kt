/*
 * Pairs a token string with its expiration Date, both null by default.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserLongToken (
        @JvmField var token: String? = null,
        @JvmField var expiration: Date? = null
)
