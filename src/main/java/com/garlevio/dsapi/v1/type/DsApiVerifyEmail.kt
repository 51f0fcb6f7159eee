/*
 * Carries an email verification code with a preregistered flag and first and last names.
 */
package com.garlevio.dsapi.v1.type

data class DsApiVerifyEmail(
    @JvmField var code: String? = null,
    @JvmField var isPreregistered: Boolean = false,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null
)
