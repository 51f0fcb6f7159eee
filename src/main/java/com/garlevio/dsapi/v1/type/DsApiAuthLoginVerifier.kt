/*
 * Carries a single nullable token string, null unless one is assigned.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAuthLoginVerifier(
    @JvmField var token: String? = null
)
