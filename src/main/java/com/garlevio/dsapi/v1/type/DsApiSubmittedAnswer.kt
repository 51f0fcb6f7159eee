/*
 * Data class pairing an option id, zero by default, with optional free-form text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSubmittedAnswer(
    @JvmField var optionId : Long = 0,
    @JvmField var freeFormText : String? = null,
)
