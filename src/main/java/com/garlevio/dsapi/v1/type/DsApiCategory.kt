/*
 * Holds one category as the API sends it. childCategories nests the same type, so a tree is one
 * category with its descendants, and parentCategoryId links back to the parent by id.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategory(
    @JvmField var id: Long = 0,
    @JvmField var parentCategoryId: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var description: String? = null,
    @JvmField var displayOrder: Int = 0,
    @JvmField var sortOrder: Int = 0,
    @JvmField var isSubscribed: Boolean = false,
    @JvmField var isForced: Boolean = false,
    @JvmField var isLeaf: Boolean = false,
    @JvmField var isRoot: Boolean = false,
    @JvmField var isHidden: Boolean = false,
    @JvmField var isUserSelectable: Boolean = false,
    @JvmField var postId: String? = null,
    @JvmField var notificationIds: List<Long>? = null,
    @JvmField var childCategories: List<DsApiCategory>? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null
)
