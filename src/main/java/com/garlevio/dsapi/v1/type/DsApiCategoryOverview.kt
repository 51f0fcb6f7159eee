/*
 * Holds just a category's id and name, defaulting to zero and null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategoryOverview(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null
)
