/*
 * Data class holding an upload url, a ticket and a language string, all null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartUploadPostVideoSubtitle(
    @JvmField var url: String? = null,
    @JvmField var ticket: String? = null,
    @JvmField var language: String? = null,
)
