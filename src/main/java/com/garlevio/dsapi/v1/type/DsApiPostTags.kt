/*
 * Holds a nullable map from string keys to tags, null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTags
/**
 * Public Constructor
 */
(
    @JvmField var tags: Map<String, DsApiPostTag>? = null
)
