/*
 * Holds the divisions a user can pick from, with a prompt and flags for showing the choice,
 * requiring it and allowing several.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivisions(
    @JvmField var prompt: String? = null,
    @JvmField var divisions: List<DsApiDivision>? = null,
    @JvmField var showUserDivisionSelection: Boolean = false,
    @JvmField var requireUserDivisionSelection: Boolean = false,
    @JvmField var allowMultipleDivisions: Boolean = false
)
