/*
 * A time zone given by id, offset text and full name, all nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTimeZone(
    @JvmField var id: String? = null,
    @JvmField var offset: String? = null,
    @JvmField var fullName: String? = null
)
