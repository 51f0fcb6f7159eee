/*
 * Wraps a nullable mutable list of posts, exposed directly as a Java field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPosts(
    @JvmField var posts: MutableList<DsApiPost>? = null
)
