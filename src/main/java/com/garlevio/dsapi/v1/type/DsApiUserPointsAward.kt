/*
 * Wraps a single Long, userPointId, which is 0L when not supplied.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserPointsAward (
    @JvmField var userPointId: Long = 0L
)
