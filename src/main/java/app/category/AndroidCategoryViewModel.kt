/*
 * Builds the subscribed and unsubscribed category lists for display by walking the featured
 * category tree and putting each node in one list or the other, based on the user's subscription
 * list. loadCategoryItems fetches both category lists through the repository on an IO coroutine
 * and posts a Result. refreshItems rebuilds on the calling thread from DataCache instead. Both
 * paths go through rebuildItems, which clears the two lists inherited from CategoryViewModel and
 * refills them depth-first via addCategoryItem. Callers should read those lists only after a load
 * has posted success, because the posted success value itself is null.
 */
package app.category

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.requests.CurrentUser
import app.category.CategoryModel
import app.ui.DataCache
import app.ui.Result
import app.ui.getRealDisplayMetrics
import app.util.findCategoryById
import app.util.hasChildCategories
import app.util.hasNewPostsSince
import app.util.hasParent
import app.util.isLeaf
import app.util.isRoot
import app.util.toCategoryItem
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AndroidCategoryViewModel(
	private val context: Application = VoiceStormApp.getInstance(),
	private val userId: Long = CurrentUser.getInstance().userId,
	private val categoryRepo: CategoryDataSource = CategoryRepository,
	private val categoryInfoPersister: TimestampStore = CategoryInfo()) : CategoryViewModel(userId, categoryRepo, categoryInfoPersister) {
	/**
	 * The two repository calls run in sequence, and subscriptions are requested only after the
	 * all-categories call succeeds. A failure from either call is posted unchanged and leaves the
	 * lists as they were.
	 */
	fun loadCategoryItems(): LiveData<Result> {
		val result = MutableLiveData<Result>()
		viewModelScope.launch(Dispatchers.IO) {
			when (val latestResult = categoryRepo.getAllCategories()) {
				is Result.Success -> {
					val featuredCategories = latestResult.value as List<DsApiCategory>
					when (val snapshotResult = categoryRepo.getSubscribedCategories(userId)) {
						is Result.Success -> {
							val userSubscriptions = snapshotResult.value as List<DsApiCategory>
							// The real screen width in pixels is handed down to every
							// toCategoryItem conversion.
							val pxWidth = context.getRealDisplayMetrics().widthPixels
							rebuildItems(pxWidth, featuredCategories, userSubscriptions)
							result.postValue(Result.success(null))
						}
						is Result.Failure -> result.postValue(Result.failure(snapshotResult.failure))
					}
				}
				is Result.Failure -> result.postValue(Result.failure(latestResult.failure))
			}
		}
		return result
	}

	/**
	 * Reads both lists from DataCache rather than the repository, so it relies on an earlier load
	 * having filled that cache.
	 */
	fun refreshItems() {
		val pxWidth = context.getRealDisplayMetrics().widthPixels
		val featuredCategories: List<DsApiCategory> = DataCache.getFeaturedCategories() as List<DsApiCategory>
		val userSubscriptions: List<DsApiCategory> = DataCache.getSubscribedCategories() as List<DsApiCategory>
		rebuildItems(pxWidth, featuredCategories, userSubscriptions)
	}

	/**
	 * Does not call the base version, so categoryRepo.flush is skipped and the latest-post cache
	 * is not forced to expire here.
	 */
	public override fun resetCache() {
		getSubscribedItems().clear()
		getUnsubscribedItems().clear()
		DataCache.clearCategoryCaches()
	}

	private fun rebuildItems(pxWidth: Int, featuredCategories: List<DsApiCategory>, userSubscriptions: List<DsApiCategory>) {
		getUnsubscribedItems().clear()
		getSubscribedItems().clear()
		// isLast is true only for the final top-level category. For example, with three featured
		// categories only index 2 passes true.
		for ((index, category) in featuredCategories.withIndex()) {
			addCategoryItem(featuredCategories.size == index + 1, pxWidth, category, userSubscriptions)
		}
		// unsubscribed items are ordered by descending position
		getUnsubscribedItems().sortWith { c1: CategoryModel, c2: CategoryModel -> c2.position - c1.position }
	}

	/**
	 * Adds the item before recursing into its children, so both lists come out in pre-order. A
	 * category with no match in userSubscriptions goes to the unsubscribed list. New-post state
	 * reads the CategoryRepository object directly rather than the injected categoryRepo.
	 */
	private fun addCategoryItem(isLast: Boolean, pxWidth: Int, category: DsApiCategory, userSubscriptions: List<DsApiCategory>) {
		val catItem = category.toCategoryItem(pxWidth)
		catItem.hasNewPosts = category.hasNewPostsSince(categoryInfoPersister.load(category.id), CategoryRepository.latestPostDates)
		val cloneItem = userSubscriptions.findCategoryById(catItem.categoryId)
		if (cloneItem != null && cloneItem.isSubscribed) {
			getSubscribedItems().add(catItem)
		} else {
			getUnsubscribedItems().add(catItem)
		}
		if (category.isRoot) {
			catItem.showChildren = category.isLeaf
		} else if (category.hasParent()) {
			// This flag is read from the converted item, not from the userSubscriptions match that
			// chose the list above.
			if (catItem.isSubscribed) {
				catItem.showChildren = isLast
			} else if (isLast) {
				// When the last child is unsubscribed, the last subscribed item shows children
				// instead. Nothing is marked if no item is subscribed yet.
				getSubscribedItems().lastOrNull()?.showChildren = true
			}
		}
		if (category.hasChildCategories()) {
			val children = category.childCategories
			// Each child is processed with the same rules, and only the final sibling gets isLast
			// true.
			if (children != null) {
				for ((index, childCat) in children.withIndex()) {
					addCategoryItem(children.size == index + 1, pxWidth, childCat, userSubscriptions)
				}
			}
		}
	}

	companion object {
		private val TAG = "javaClass"
	}
}
