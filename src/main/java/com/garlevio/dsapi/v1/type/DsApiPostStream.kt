/*
 * Wraps the nullable list of posts that makes up one stream.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStream(
    @JvmField var posts: List<DsApiPost>? = null
)
