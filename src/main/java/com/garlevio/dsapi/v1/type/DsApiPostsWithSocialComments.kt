/*
 * Holds a nullable post list plus total and next integers that default to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostsWithSocialComments(
    @JvmField var posts: List<DsApiPost>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
