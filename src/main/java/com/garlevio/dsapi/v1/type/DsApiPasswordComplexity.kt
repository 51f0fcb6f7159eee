/*
 * Holds minimum counts for password length and character kinds, plus errorResx; each minimum
 * defaults to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPasswordComplexity(
        @JvmField var minLength: Int = 0,
        @JvmField var minLower: Int = 0,
        @JvmField var minNumber: Int = 0,
        @JvmField var minSpecial: Int = 0,
        @JvmField var minUpper: Int = 0,
        @JvmField var errorResx: String? = null
)
