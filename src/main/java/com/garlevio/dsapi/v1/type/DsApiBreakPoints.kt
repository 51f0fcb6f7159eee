/*
 * Holds one nullable string, insideHeadTag, which defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBreakPoints(
    @JvmField var insideHeadTag: String? = null
)
