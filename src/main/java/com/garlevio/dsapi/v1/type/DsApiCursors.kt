/*
 * Holds afterId and beforeId cursor values, each defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCursors(
    @JvmField var afterId: Long = 0,
    @JvmField var beforeId: Long = 0
)
