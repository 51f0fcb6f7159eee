/*
 * Holds a nullable list of recommended posts along with a nullable next string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiRecommendedPosts(
        @JvmField var posts: List<DsApiPost>? = null,
        @JvmField var next: String? = null
)
