/*
 * Four nullable badge strings; the defaults allow the no-argument constructor that read uses.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserBadge(
    @JvmField var name: String? = null, @JvmField var description: String? = null,
    @JvmField var value: String? = null,
    @JvmField var url: String? = null
)
