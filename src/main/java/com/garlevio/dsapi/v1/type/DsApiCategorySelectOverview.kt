/*
 * Describes a selectable category whose child categories use this same type, so the categories
 * form a tree.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategorySelectOverview(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var parentCategoryId: Long = 0,
    @JvmField var isUserSelectable: Boolean = false,
    @JvmField var childCategories: List<DsApiCategorySelectOverview>? = null
)
