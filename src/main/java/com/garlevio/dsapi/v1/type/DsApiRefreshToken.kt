/*
 * Carries a single nullable token string as a mutable field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiRefreshToken(
        @JvmField var token: String? = null
)
