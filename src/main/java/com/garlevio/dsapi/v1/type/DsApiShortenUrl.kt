/*
 * Holds a short URL, an email URL and a map from Long keys to short URLs, all nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiShortenUrl(
        @JvmField var shortUrl: String? = null,
        @JvmField var emailUrl: String? = null,
        @JvmField var shortUrls : MutableMap<Long, String?>? = null
)
