/*
 * Holds a nullable map from string keys to stream definitions.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStreamDefinitions
/**
 * Public Constructor
 */
(
    @JvmField var streams: Map<String, DsApiPostStreamDefinition>? = null
)
