/*
 * Data class holding a single nullable code string, exposed as a plain Java field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSuccess(
    @JvmField var code : String? = null,
)
