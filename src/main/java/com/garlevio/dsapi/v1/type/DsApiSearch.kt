/*
 * Holds a nullable list of search results and an integer next value that defaults to 0.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSearch(
    @JvmField var results: MutableList<DsApiSearchResult?>? = null,
    @JvmField var next: Int = 0)
