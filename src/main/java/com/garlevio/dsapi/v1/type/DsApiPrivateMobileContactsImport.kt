/*
 * Wraps a nullable list of imported-contact entries, each of which carries its own result.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPrivateMobileContactsImport(
    @JvmField var contacts: List<DsApiPrivateMobileContactImport>? = null
)
