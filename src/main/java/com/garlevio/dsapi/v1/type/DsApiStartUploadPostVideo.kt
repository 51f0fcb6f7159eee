/*
 * Data class holding an upload url and a ticket, both null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartUploadPostVideo(
    @JvmField var url: String? = null,
    @JvmField var ticket: String? = null,
)
