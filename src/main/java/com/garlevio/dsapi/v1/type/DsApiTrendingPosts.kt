/*
 * Holds an optional list of trending posts, null when none were set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTrendingPosts(
    @JvmField var posts: List<DsApiPost>? = null
)
