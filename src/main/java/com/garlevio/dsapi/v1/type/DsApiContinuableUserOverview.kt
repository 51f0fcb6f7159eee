/*
 * Pairs a list of user overviews with cursors and next and previous URLs, all nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiContinuableUserOverview(
    @JvmField var users: List<DsApiUserOverview>? = null,
    @JvmField var cursors: DsApiCursors? = null,
    @JvmField var nextUrl: String? = null,
    @JvmField var prevUrl: String? = null
)
