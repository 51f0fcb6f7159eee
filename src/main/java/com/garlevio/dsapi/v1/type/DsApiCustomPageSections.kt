/*
 * Holds a custom page's id, name, slug, sections, links and script execution token; every field is
 * nullable and defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomPageSections(
        @JvmField var id: String ?= null,
        @JvmField var name: String ?= null,
        @JvmField var slug: String ?= null,
        @JvmField var sections: List<DsApiCustomPageSection>? = null,
        @JvmField var links: List<DsApiCustomLink>? = null,
        @JvmField var scriptExecutionToken: String ?= null
)
