/*
 * Holds a single nullable primary phone number string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPhoneNumber(
    @JvmField var primaryNumber: String? = null
)
