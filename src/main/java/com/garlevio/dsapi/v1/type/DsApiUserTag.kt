/*
 * Holds a single name and value pair describing a user tag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserTag(
    @JvmField var name: String? = null,
    @JvmField var value: String? = null
)
