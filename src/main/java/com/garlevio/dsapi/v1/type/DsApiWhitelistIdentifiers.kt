/*
 * Pairs a numeric id, zero by default, with a nullable string value.
 */
package com.garlevio.dsapi.v1.type

data class DsApiWhitelistIdentifiers(
    var id: Long = 0,
    var value: String? = null
)
