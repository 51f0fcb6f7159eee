/*
 * Mutable holder for a post id, language pair, title, description and content, each text having a
 * companion with entities, plus link title, suggested share texts and tagline; every field is
 * nullable and defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPellaTor
/**
 * Public Constructor
 */
(
    @JvmField var postId: String? = null,
    @JvmField var fromLang: String? = null,
    @JvmField var toLang: String? = null,
    @JvmField var title: String? = null,
    @JvmField var titleWithEntities: String? = null,
    @JvmField var description: String? = null,
    @JvmField var descriptionWithEntities: String? = null,
    @JvmField var content: String? = null,
    @JvmField var linkTitle: String? = null,
    @JvmField var suggestedShareTextList: List<String>? = null,
    @JvmField var tagline: String? = null
)
