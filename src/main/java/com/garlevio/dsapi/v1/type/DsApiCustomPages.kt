/*
 * Holds a nullable map of roles keyed by string, defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomPages(
        @JvmField var roles: Map<String, String>? = null
)
