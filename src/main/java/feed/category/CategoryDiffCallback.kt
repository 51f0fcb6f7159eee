/*
 * Compares two snapshots of a sectioned category list for DiffUtil. Each snapshot is a pair of
 * subscribed and unsubscribed lists flattened into one sequence: an optional header, the
 * subscribed items, another optional header, then the unsubscribed items. Size queries go through
 * countItems, and per-position queries go through getCategoryAt, which maps a flat position back
 * to a model or to a placeholder model for a header. Item identity is judged by id and contents by
 * name, so header placeholders match across snapshots through their fixed negative ids.
 */
package feed.category

import androidx.recyclerview.widget.DiffUtil
import app.category.CategoryModel

class CategoryDiffCallback(
    oldSubscribedCategories: List<CategoryModel>,
    oldUnsubscribedCategories: List<CategoryModel>,
    newSubscribedCategories: List<CategoryModel>,
    newUnsubscribedCategories: List<CategoryModel>,
) :
    DiffUtil.Callback() {

    private val oldSubscribedCategories: List<CategoryModel>
    private val oldUnsubscribedCategories: List<CategoryModel>
    private val newSubscribedCategories: List<CategoryModel>
    private val newUnsubscribedCategories: List<CategoryModel>

    override fun getNewListSize(): Int {
        return countItems(
            subscribedCategories = newSubscribedCategories,
            unsubscribedCategories = newUnsubscribedCategories
        )
    }

    override fun getOldListSize(): Int {
        return countItems(
            subscribedCategories = oldSubscribedCategories,
            unsubscribedCategories = oldUnsubscribedCategories
        )
    }

    /**
     * Each non-empty list adds its items plus one header, and an empty list adds nothing, so two
     * empty lists give 0 and lists of 2 and 3 give 3 + 4 = 7. This has to agree with the adapter's
     * getItemCount and its view-type layout.
     */
    fun countItems(
        subscribedCategories: List<CategoryModel>,
        unsubscribedCategories: List<CategoryModel>
    ): Int {
        var count = 0
        // Subscribed category header and list
        if (subscribedCategories.isNotEmpty()) {
            count += subscribedCategories.size + 1
        }
        // Unsubscribed category header and list
        if (unsubscribedCategories.isNotEmpty()) {
            // There is only one item for the "All Categories" header
            count += unsubscribedCategories.size + 1
        }
        return count
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldCategory = getCategoryAt(
            subscribedCategories = oldSubscribedCategories,
            unsubscribedCategories = oldUnsubscribedCategories,
            position = oldItemPosition
        )
        val newCategory = getCategoryAt(
            subscribedCategories = newSubscribedCategories,
            unsubscribedCategories = newUnsubscribedCategories,
            position = newItemPosition
        )
        // Only the name is compared, so any other change to a category that keeps the same id is
        // not reported as a content change.
        return oldCategory.name.equals(
            newCategory.name
        )
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCategory = getCategoryAt(
            subscribedCategories = oldSubscribedCategories,
            unsubscribedCategories = oldUnsubscribedCategories,
            position = oldItemPosition
        )
        val newCategory = getCategoryAt(
            subscribedCategories = newSubscribedCategories,
            unsubscribedCategories = newUnsubscribedCategories,
            position = newItemPosition
        )
        return oldCategory.id == newCategory.id
    }

    /**
     * Walks the flat position past each section. With 2 subscribed and 3 unsubscribed, position 0
     * gives the id -1 placeholder, 1 and 2 give subscribed items, 3 gives the id -2 placeholder,
     * and 4 gives unsubscribed index 4 - 1 - 2 - 1 = 0. With an empty subscribed list idx stays as
     * given, so position 0 is the second header and position 1 is unsubscribed index 0.
     */
    fun getCategoryAt(
        subscribedCategories: List<CategoryModel>,
        unsubscribedCategories: List<CategoryModel>,
        position: Int,
    ): CategoryModel {
        var idx = position
        if (subscribedCategories.isEmpty().not()) {
            if (idx == 0) {
                // This is the subscribed categories header item
                return CategoryModel(id = -1)
            }
            // Subtract the "Topic" header item
            idx -= 1

            if (idx < subscribedCategories.size) {
                return subscribedCategories[idx]
            }
        }

        if (unsubscribedCategories.isEmpty().not()) {
            // When the subscribed section exists, idx has already lost its header, so this matches
            // the row just after the last subscribed item; otherwise the size is 0 and this
            // matches position 0.
            if (idx == subscribedCategories.size) {
                // This is the "All Categories" header item
                return CategoryModel(id = -2)
            }

            // Subtract the size of the subscribed categories list and the "All Categories" header
            val unsubscribedIdx: Int = idx - subscribedCategories.size - 1
            return unsubscribedCategories[unsubscribedIdx]
        }

        // Reached for a position past the subscribed items when there are no unsubscribed items,
        // or when both lists are empty.
        return CategoryModel(id = -3)
    }

    /**
     * Stores the constructor arguments in the private fields that every size and position query
     * reads.
     */
    init {
        this.oldSubscribedCategories = oldSubscribedCategories
        this.oldUnsubscribedCategories = oldUnsubscribedCategories
        this.newSubscribedCategories = newSubscribedCategories
        this.newUnsubscribedCategories = newUnsubscribedCategories
    }
}
