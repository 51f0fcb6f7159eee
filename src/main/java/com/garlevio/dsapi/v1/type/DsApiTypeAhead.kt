/*
 * Holds the optional list of type-ahead search results.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTypeAhead(
    @JvmField var results: List<DsApiTypeAheadResult>? = null
)
