/*
 * Pairs a nullable token with a nullable url, both as mutable fields.
 */
package com.garlevio.dsapi.v1.type

data class DsApiRelayAuth(
        @JvmField var token: String? = null,
        @JvmField var url: String? = null)
