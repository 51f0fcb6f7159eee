/*
 * Wraps a list of users with total and next integers, both defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUsers(
    @JvmField var users: List<DsApiUser>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
