/*
 * Holds nullable postId and provider strings, both defaulting to null. The parcel wrapper writes
 * provider first.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDirectShare(@JvmField var postId: String? = null, @JvmField var provider: String? = null)
