/*
 * Wraps a list of user sessions with a total count, defaulting to null and zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserSessions(
    @JvmField var sessions: List<DsApiUserSession>? = null,
    @JvmField var total: Int = 0
)
