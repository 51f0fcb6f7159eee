/*
 * Holds one division; parentDivisionId links it to its parent by id.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivision(
    @JvmField var divisionId: Long = 0,
    @JvmField var parentDivisionId: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var memberHidden: Boolean = false
)
