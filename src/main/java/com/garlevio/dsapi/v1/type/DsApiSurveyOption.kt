/*
 * Data class holding a display order, zero by default, and nullable option text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyOption(
    @JvmField var displayOrder: Long = 0,
    @JvmField var text : String? = null,
)
