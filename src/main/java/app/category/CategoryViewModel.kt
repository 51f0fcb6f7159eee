/*
 * Holds the subscribed and unsubscribed CategoryModel lists and runs repository calls on IO
 * coroutines. Each call returns a new LiveData that receives one posted Result. Subclasses fill
 * the lists through getSubscribedItems and getUnsubscribedItems. Here they are only copied out or
 * have their hasNewPosts flags recomputed, by comparing last-viewed times from the TimestampStore
 * with latest post dates.
 */
package app.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.requests.CurrentUser
import app.category.CategoryModel
import app.ui.DataCache
import app.ui.Result
import com.garlevio.dsapi.v1.type.DsApiCategory
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * userId defaults to the current user's id and is passed as the user argument to every
 * categoryRepo call; the repository and timestamp store are injectable.
 */
open class CategoryViewModel(
	private val userId: Long = CurrentUser.getInstance().userId,
	private val categoryRepo: CategoryDataSource = CategoryRepository,
	private val categoryInfoPersister: TimestampStore = CategoryInfo()) : ViewModel() {
	/**
	 * These are the same instances that getSubscribedItems and getUnsubscribedItems hand out, so
	 * subclasses clear and refill them in place.
	 */
	private val subscribedItems: MutableList<CategoryModel> = ArrayList()
	private val unsubscribedItems: MutableList<CategoryModel> = ArrayList()

	fun subscribe(targetCategoryId: Long): LiveData<Result> {
		val result = MutableLiveData<Result>()
		viewModelScope.launch(Dispatchers.IO) {
			val subResult: Result = categoryRepo.subscribe(userId, targetCategoryId)
			result.postValue(subResult)
		}
		return result
	}

	/**
	 * Chooses the call from the model's current flag and does not change the model itself; the
	 * repository updates the cached category instead.
	 */
	fun toggleSubscription(model: CategoryModel): LiveData<Result> {
		return if (model.isSubscribed)
			unsubscribe(model.categoryId)
		else
			subscribe(model.categoryId)
	}

	fun unsubscribe(targetCategoryId: Long): LiveData<Result> {
		val result = MutableLiveData<Result>()
		viewModelScope.launch(Dispatchers.IO) {
			val subResult: Result = categoryRepo.unsubscribe(userId, targetCategoryId)
			result.postValue(subResult)
		}
		return result
	}

	/**
	 * Stamps every category in DataCache's subscribed list with one shared Date. It does nothing
	 * when the store is disabled or that list is null, and it leaves hasNewPosts flags untouched.
	 */
	fun markCategoriesViewed() {
		viewModelScope.launch(Dispatchers.IO) {
			if (categoryInfoPersister.isEnabled) {
				val now = Date()
				val items = getUserSubscriptions()
				if (items != null) {
					for (item in items) {
						categoryInfoPersister.store(item.id, now)
					}
				}
			}
		}
	}

	fun loadLatestPostDates(): LiveData<Result> {
		val result = MutableLiveData<Result>()
		viewModelScope.launch(Dispatchers.IO) {
			// getLatestPostDates may return its cached map, ignoring the list passed in. Only
			// subscribedItems get their flags updated, off the main thread, before success is
			// posted.
			when (val latestResult = categoryRepo.getLatestPostDates(getUserSubscriptions())) {
				is Result.Success -> {
					val postDate = latestResult.value as Map<Long, Date?>
					for (category in subscribedItems) {
						category.hasNewPosts = hasNewPostsSince(category.categoryId, categoryInfoPersister.load(category.categoryId), postDate)
					}
					result.postValue(Result.success(null))
				}
				is Result.Failure -> result.postValue(Result.failure(latestResult.failure))
			}
		}
		return result
	}

	/**
	 * Shallow copy: later rebuilds of subscribedItems do not alter the returned list, but flag
	 * changes on the shared model objects do show through.
	 */
	fun copySubscribed(): List<CategoryModel> {
		val copiedList = ArrayList<CategoryModel>()
		copiedList.addAll(subscribedItems)
		return copiedList
	}

	fun copyUnsubscribed(): List<CategoryModel> {
		val copiedList = ArrayList<CategoryModel>()
		copiedList.addAll(unsubscribedItems)
		return copiedList
	}

	/**
	 * Stores the date without checking isEnabled, then reads latest dates from CategoryRepository
	 * directly, using its map even if that map has expired.
	 */
	fun setLastViewedDate(categoryId: Long, date: Date = Date()) {
		categoryInfoPersister.store(categoryId, date)
		val categoryModel = subscribedItems.find { category: CategoryModel -> category.categoryId == categoryId }
		if (categoryModel != null) {
			val categoryRepository = CategoryRepository
			val latestPostDates = categoryRepository.latestPostDates
			categoryModel.hasNewPosts = hasNewPostsSince(categoryId, date, latestPostDates)
		}
	}

	/**
	 * Uses a strict comparison. For example, last viewed 10:00 and latest post 10:05 gives true,
	 * equal times give false, and a null date or missing id gives false.
	 */
	protected fun hasNewPostsSince(categoryId: Long, lastViewed: Date?, categoryToLatestPostsDate: Map<Long, Date?>): Boolean {
		val latestPostsDate = categoryToLatestPostsDate[categoryId]
		return lastViewed != null && latestPostsDate != null && latestPostsDate.after(lastViewed)
	}

	/**
	 * Flushes the injected repository's caches; the local item lists are left as they are.
	 */
	protected open fun resetCache() {
		categoryRepo.flush()
	}

	fun getSubscribedItems(): MutableList<CategoryModel> {
		return subscribedItems
	}

	fun getUnsubscribedItems(): MutableList<CategoryModel> {
		return unsubscribedItems
	}

	/**
	 * Returns null when DataCache holds no subscribed categories.
	 */
	protected fun getUserSubscriptions(): List<DsApiCategory>? {
		return DataCache.getSubscribedCategories() as List<DsApiCategory>?
	}
}
