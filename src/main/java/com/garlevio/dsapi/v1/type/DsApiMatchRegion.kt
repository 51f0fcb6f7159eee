/*
 * Wraps a nullable list of ranges that together make up one region.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMatchRegion(
    @JvmField var ranges: List<DsApiMatchRange>? = null
)
