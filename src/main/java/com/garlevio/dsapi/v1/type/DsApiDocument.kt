/*
 * Holds only a document's url, null when the API omits it.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDocument(
    @JvmField var url: String? = null
)
