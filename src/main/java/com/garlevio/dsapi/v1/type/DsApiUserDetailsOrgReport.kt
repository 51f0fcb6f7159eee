/*
 * Pairs a user id, defaulting to 0, with an optional display name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserDetailsOrgReport (
        @JvmField var userId: Long = 0,
        @JvmField var displayName: String? = null
)
