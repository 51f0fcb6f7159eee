/*
 * Describes a post's author: name, provider user name, profile and image URLs, and source name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostAuthor(
    @JvmField var author: String? = null,
    @JvmField var providerUserName: String? = null,
    @JvmField var profileUrl: String? = null,
    @JvmField var profileImageUrl: String? = null,
    @JvmField var postSourceName: String? = null
)
