/*
 * Link preview data for a post: title, caption, description and URL, all nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostLinkInfo(
    @JvmField var title: String? = null,
    @JvmField var caption: String? = null,
    @JvmField var description: String? = null,
    @JvmField var url: String? = null
)
