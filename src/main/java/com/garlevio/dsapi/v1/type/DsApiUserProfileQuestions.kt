/*
 * Holds the optional list of a user's profile questions.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserProfileQuestions(
    @JvmField var profileQuestions: List<DsApiProfileQuestion>? = null
)
