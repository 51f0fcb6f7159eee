package app.category

/**
 * One category as the category lists, cards and rows show it; built from a DsApiCategory by
 * toCategoryItem. The list flags (hasNewPosts, showChildren, isFirst, isLast) are set by the view
 * model and the adapter while they arrange the rows.
 */
data class CategoryModel(
    val id: Long = 0,
    val name: String? = null,
    val info: String? = null,
    val imageUrl: String? = null,
    var isSubscribed: Boolean = false,
    var newPostsCount: Int = 0,
    val parentId: Long = 0,
    val hasChildren: Boolean = false,
    var notificationsEnabled: Boolean = true,
    var isForced: Boolean = false,
) {
    var hasNewPosts: Boolean = false
    var showChildren: Boolean = false
    var isFirst: Boolean = false
    var isLast: Boolean? = null
    var position: Int = 0
    var memberCount: Int = 0

    val categoryId: Long get() = id
    val title: String? get() = name
    val description: String? get() = info
    val isRequired: Boolean get() = isForced
    val showBadge: Boolean get() = hasNewPosts
    val showDivider: Boolean get() = isLast != true

    /** The key of the category's placeholder colour: its id. */
    val colorKey: Long get() = id
    val color: Long get() = colorKey
}
