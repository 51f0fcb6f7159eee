/*
 * Groups custom links into six separately named lists; each defaults to null rather than an empty
 * list, so callers must null-check before iterating.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomLinks(
    @JvmField var header: List<DsApiCustomLink>? = null,
    @JvmField var footer: List<DsApiCustomLink>? = null,
    @JvmField var socialAccount: List<DsApiCustomLink>? = null,
    @JvmField var menu: List<DsApiCustomLink>? = null,
    @JvmField var quickLinks: List<DsApiCustomLink>? = null,
    @JvmField var quickLinksWeb: List<DsApiCustomLink>? = null
)
