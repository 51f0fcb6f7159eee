/*
 * Identifies a target by its numeric id alone, the only field parcelled.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetOverview(
    @JvmField var id: Long = 0
)
