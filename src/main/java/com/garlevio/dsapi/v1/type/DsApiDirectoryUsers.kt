/*
 * Holds a list of directory users with total and next integer counters.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDirectoryUsers (
        @JvmField var users : List<DsApiDirectoryUser>? = null,
        @JvmField var total : Int = 0,
        @JvmField var next : Int = 0
)
