/*
 * Describes one option by id, text, description, display order, free-form flag and string-keyed
 * images; every field has a default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOption (
        @JvmField var optionId: Long = 0L,
        @JvmField var text: String? = null,
        @JvmField var description: String? = null,
        @JvmField var displayOrder: Long = 0L,
        @JvmField var isFreeForm: Boolean = false,
        @JvmField var images: Map<String, DsApiImageInfo>? = null
)
