/*
 * Wraps a map from Long keys to DsApiLatestPost values; the map may be null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiGetCategoriesLatestPost(
    @JvmField var latestPosts: Map<Long, DsApiLatestPost>? = null
)
