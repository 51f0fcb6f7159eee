/*
 * Extension helpers for the category tree: lookup by id, shape checks based on parentCategoryId
 * and childCategories, new-post detection, conversion to CategoryModel, and copying subscription
 * flags between two trees matched by id.
 */
package app.util

import app.category.CategoryModel
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCategory
import java.util.Date

/**
 * Searches only two levels, the list itself and each entry's direct children; deeper descendants
 * are not found.
 */
fun List<DsApiCategory>.findCategoryById(id: Long): DsApiCategory? {
    for (category in this) {
        if (category.id == id) {
            return category
        }

        val subCategories = category.childCategories
        if (subCategories?.isNotEmpty() == true) {
            for (subCategory in subCategories) {
                if (subCategory.id == id) {
                    return subCategory
                }
            }
        }
    }

    return null
}

fun DsApiCategory.hasParent(): Boolean {
    // A parentCategoryId of 0 means no parent; isRoot is its exact opposite.
    return parentCategoryId.compareTo(0L) != 0
}

fun DsApiCategory.hasChildCategories(): Boolean {
    return !childCategories.isNullOrEmpty()
}

fun DsApiCategory.isLeaf(): Boolean {
    return !hasChildCategories()
}

fun DsApiCategory.isRoot(): Boolean {
    return this.parentCategoryId.compareTo(0L) == 0
}

fun DsApiCategory.hasNewPostsSince(date: Date?, categoryToLatestPostsDate: Map<Long, Date?>): Boolean {
    val latestPostDate = categoryToLatestPostsDate[id]
    // Missing dates give false. The post must be strictly after the given date, so equal times
    // give false.
    return if (date == null || latestPostDate == null) false else latestPostDate.after(date)
}

/**
 * newPostsCount starts at 0 and notificationsEnabled at true whatever the category holds; the
 * image is the cached size chosen for columnWidth.
 */
fun DsApiCategory.toCategoryItem(columnWidth: Int): CategoryModel {
    return CategoryModel(
        id = id,
        name = name,
        info = description,
        imageUrl = DsApiUtilities.cachedImageForWidth(this.images, columnWidth)?.url,
        isSubscribed = isSubscribed,
        newPostsCount = 0,
        parentId = parentCategoryId,
        hasChildren = hasChildCategories(),
        notificationsEnabled = true,
        isForced = isForced
    )
}

/**
 * Mutates the receiver: each category takes isSubscribed and isForced from the entry with the same
 * id in the other list. It then recurses into the children when both sides have them. Every pair
 * is compared, so the cost is size times size per level.
 */
fun List<DsApiCategory>.copySubscriptions(fromCategoryList: List<DsApiCategory>) {
    for (category in this) {
        for (otherCategory in fromCategoryList) {
            if (category.id == otherCategory.id) {
                category.isSubscribed = otherCategory.isSubscribed
                category.isForced = otherCategory.isForced
                if (otherCategory.hasChildCategories() && category.childCategories != null && otherCategory.childCategories != null) {
                    category.childCategories!!.copySubscriptions(otherCategory.childCategories!!)
                }
            }
        }
    }
}
