/*
 * Describes one media item of a post: URL, MIME type, width and height, provider, HTML, role,
 * origin, a video-URL flag and a string cookie map.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostMedia(
    @JvmField var url: String? = null,
    @JvmField var mimeType: String? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    @JvmField var provider: String? = null,
    @JvmField var html: String? = null,
    @JvmField var role: String? = null,
    @JvmField var origin: String? = null,
    @JvmField var hasVideoUrl: Boolean = false,
    @JvmField var cookies: Map<String, String>? = null
)
