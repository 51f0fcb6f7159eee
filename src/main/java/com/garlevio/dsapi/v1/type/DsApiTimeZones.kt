/*
 * A list of time zones that defaults to an empty list rather than null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTimeZones(
    @JvmField var timeZones: List<DsApiTimeZone> = ArrayList()
)
