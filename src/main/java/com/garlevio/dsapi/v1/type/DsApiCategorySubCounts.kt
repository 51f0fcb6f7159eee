/*
 * Maps Long keys to sub-count records, and the map defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategorySubCounts(
    @JvmField var counts : Map<Long, DsApiCategorySubCount>? = null
)
