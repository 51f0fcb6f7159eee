/*
 * Wraps a nullable list of DsApiProfileQuestion entries, which defaults to null when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProfileQuestions(
    @JvmField var profileQuestions: List<DsApiProfileQuestion>? = null
)
