/*
 * Data class holding an upload url, a ticket and a map of per-part urls, each null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartUploadLiveStreamVideo(
    @JvmField var url: String? = null,
    @JvmField var ticket: String? = null,
    @JvmField var partUrls: MutableMap<String, String>? = null,
)
