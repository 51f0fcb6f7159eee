/*
 * Provides one shared category data source that puts network requests behind DataCache. Reads
 * return cached data when present and, for subscriptions, not stale; otherwise they fetch, store
 * the result in DataCache and return the cached copy wrapped in a Result. An unsuccessful response
 * becomes a Result.failure carrying a DsError built from the response. subscribe and unsubscribe
 * change the isSubscribed flag of the cached featured category object in place, push the returned
 * categories into DataCache, and post that category to selectedCategory. Latest-post dates live in
 * an ExpiringValue that flush forces to expire, and all of this state is shared by every caller
 * because this is an object.
 */
package app.category

import androidx.lifecycle.MutableLiveData
import app.api.requests.ResponseUtils
import app.api.requests.addSubscriptions
import app.api.requests.deleteSubscription
import app.api.requests.getLatestPosts
import app.api.requests.getSubscriptions
import app.api.requests.getCategories
import app.chat.cache.ExpiringValue
import app.data.DsError
import app.ui.DataCache
import app.ui.Result
import app.util.findCategoryById
import app.util.hasChildCategories
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiGetCategoriesLatestPost
import java.util.Date

object CategoryRepository : CategoryDataSource {
	/**
	 * Written with postValue, since the shown callers run subscribe and unsubscribe on IO
	 * dispatcher threads.
	 */
	private val selectedCategory: MutableLiveData<DsApiCategory> = MutableLiveData<DsApiCategory>()
	private val categoryIdToLatestPostsDateCache = ExpiringValue()

	/**
	 * While the cache has not expired, the categories argument is ignored and the cached map is
	 * returned. An unsuccessful response is not reported as a failure: an empty map is cached and
	 * returned as success until the next expiry.
	 */
	override fun getLatestPostDates(categories: List<*>?): Result {
		return if (!categoryIdToLatestPostsDateCache.isExpired)
			Result.success(categoryIdToLatestPostsDateCache.value)
		else {
			val latestPostDates = HashMap<Long, Date?>()
			// Every element must be a DsApiCategory or the cast throws. A null list passes null as
			// the channel list.
			val channels = categories?.map { (it as DsApiCategory).id }
			val response: DsApiResponse<DsApiGetCategoriesLatestPost> = getLatestPosts(channels)
			if (ResponseUtils.isSuccessful(response)) {
				val latestPostsResponse = response.result
				val getLatestPostDateForResponse = latestPostsResponse?.latestPosts
				if (getLatestPostDateForResponse != null) {
					for (categoryId in getLatestPostDateForResponse.keys) {
						val post = getLatestPostDateForResponse[categoryId]
						// A category whose entry has no post maps to a null date, which
						// hasNewPostsSince treats as no new posts.
						latestPostDates[categoryId] = post?.orderDate
					}
				}
			}
			categoryIdToLatestPostsDateCache.value = latestPostDates
			Result.success(latestPostDates)
		}
	}

	/**
	 * Success needs both a non-null result and the success flag. If the category is not in the
	 * featured cache, nothing is changed or posted, but success is still returned.
	 */
	override fun subscribe(userId: Long, categoryId: Long): Result {
		val response = addSubscriptions(userId, listOf(categoryId))
		val result = response.result
		return if (result != null && response.success) {
			val categories: DsApiCategories = result
			val featuredCategories = DataCache.getFeaturedCategories() as List<DsApiCategory>?
			val foundCategory = featuredCategories?.findCategoryById(categoryId)
			foundCategory?.isSubscribed = true
			DataCache.updateCategories(categories.categories)
			if (foundCategory != null) {
				selectedCategory.postValue(foundCategory)
			}
			Result.success(null)
		} else {
			Result.failure(DsError(null, response))
		}
	}

	/**
	 * Besides clearing the category's own flag, this resets isSubscribed and isForced on its
	 * direct children only; deeper descendants are not visited.
	 */
	override fun unsubscribe(userId: Long, categoryId: Long): Result {
		val response = deleteSubscription(userId, categoryId)
		val result = response.result
		return if (result != null && response.success) {
			val categories: DsApiCategories = result
			val featuredCategories = DataCache.getFeaturedCategories() as List<DsApiCategory>?
			val foundCategory = featuredCategories?.findCategoryById(categoryId)
			foundCategory?.isSubscribed = false
			if (foundCategory != null && foundCategory.hasChildCategories()) {
				val childCategories = foundCategory.childCategories
				if (childCategories != null) {
					for (item in childCategories) {
						item.isSubscribed = false
						item.isForced = false
					}
				}
			}
			DataCache.updateCategories(categories.categories)
			if (foundCategory != null) {
				selectedCategory.postValue(foundCategory)
			}
			Result.success(null)
		} else {
			Result.failure(DsError(null, response))
		}
	}

	/**
	 * Any non-null cached value is returned without a staleness check, unlike
	 * getSubscribedCategories.
	 */
	override fun getAllCategories(): Result {
		val cachedItems = DataCache.getFeaturedCategories()
		if (cachedItems != null) {
			return Result.success(cachedItems)
		}
		val categoriesResponse = getCategories()
		val result = categoriesResponse.result
		return if (result != null && categoriesResponse.success) {
			DataCache.setFeaturedCategories(result.categories)
			Result.success(DataCache.getFeaturedCategories())
		} else {
			Result.failure(DsError(null, categoriesResponse))
		}
	}

	override fun getSubscribedCategories(userId: Long): Result {
		val cachedCategories = DataCache.getSubscribedCategories()
		// The cache is used only when it is both non-stale and non-null; either condition failing
		// triggers a fetch.
		if (!DataCache.isCategoryCacheStale() && cachedCategories != null) {
			return Result.success(cachedCategories)
		}
		val membershipResponse = getSubscriptions(userId)
		val categories = membershipResponse.result
		return if (categories != null && membershipResponse.success) {
			val allCategories = categories.categories
			val landingPageDefaultCategory = categories.landingPageDefaultCategory
			// The landing-page default category is stored alongside the list in the same DataCache
			// call.
			DataCache.setCategories(allCategories, landingPageDefaultCategory)
			Result.success(DataCache.getSubscribedCategories())
		} else {
			Result.failure(DsError(null, membershipResponse))
		}
	}

	/**
	 * Forces the latest-post cache to expire, marks the categories changed and clears the category caches.
	 */
	override fun flush() {
		categoryIdToLatestPostsDateCache.setForceExpired(true)
		DataCache.setCategoriesChanged(true)
		DataCache.clearCategoryCaches()
	}

	/**
	 * Returns the cached map whether or not it has expired; before the first fetch, no dates.
	 */
	val latestPostDates: Map<Long, Date?>
		get() {
			return (categoryIdToLatestPostsDateCache.value ?: emptyMap<Long, Date?>()) as Map<Long, Date?>
		}

	/**
	 * Returns the same mutable instance each time, so observers see every category posted by
	 * subscribe and unsubscribe.
	 */
	fun getSelectedCategory(): MutableLiveData<DsApiCategory> {
		return selectedCategory
	}
}
