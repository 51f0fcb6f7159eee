/*
 * Loads a user's categories and subscriptions and turns the subscribed ones into the tab list
 * shown above the feed. loadCategories runs a chain of repository calls on the IO dispatcher, then
 * rebuildCategories orders the tabs into visibleCategories and sets selectedIndex, which callers
 * read once the posted Result arrives. The tab order is the "all" tab, then the default category,
 * then categories with new posts, then the rest, capped at 20. The other methods enqueue single
 * API requests on the job queue set in init and report back through completion and failure
 * callbacks.
 */
package app.feed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.UserSubscriptionFailed
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dscore.ui.components.TabModel
import com.intel.sharehub.R
import jobs.JobQueue
import app.lookup.ServiceLocator
import app.analytics.AnalyticsDispatcher
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.api.requests.addSubscriptions
import app.api.requests.getCategory
import app.api.requests.deleteSubscription
import app.api.requests.getSubscriptions
import app.category.CategoryInfo
import app.category.CategoryRepository
import app.category.CategoryDataSource
import app.category.TimestampStore
import app.category.CategoryViewModel as BaseCategoryViewModel
import app.ui.ApiRequestBase
import app.ui.DataCache
import app.ui.Result
import app.util.hasNewPostsSince
import util.ErrorMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class CategoryViewModel(
    private val context: Application = VoiceStormApp.instance,
    val userId: Long = CurrentUser.getInstance().userId,
    private val categoryRepo: CategoryDataSource = CategoryRepository,
    private val categoryInfoPersister: TimestampStore = CategoryInfo(),
    private val isDiscoverySupported: Boolean = AppSettings.getInstance().getCommunitySettings().enableCategoryDiscovery
) : BaseCategoryViewModel(userId, categoryRepo, categoryInfoPersister) {

    /**
     * While this is null, every addJobInBackground call below does nothing, and neither completion nor
     * failure runs.
     */
    private var requestQueue: JobQueue? = null

    init {
        // Installs the app's job manager, and setRequestQueue can replace it later.
        setRequestQueue(VoiceStormApp.getInstance().jobManager)
    }

    /**
     * data maps category ids to their latest post dates and feeds the per-category staleness
     * check.
     */
    private fun rebuildCategories(subscriptions: List<DsApiCategory>?, data: Map<Long, Date> ) {
        var categoryList = subscriptions
        // With no subscription list, a single placeholder category titled from a string resource
        // is used, so allCategories is never left empty.
        if (categoryList == null) {
            categoryList = ArrayList<DsApiCategory>()
            val defaultCategory = DsApiCategory()
            defaultCategory.name = context.getString(R.string.feed_empty_spinner_feed)
            categoryList.add(defaultCategory)
        }

        val newObjects = ArrayList<DsApiCategory>();
        val staleCategories = ArrayList<TabModel>();
        val newCategories = ArrayList<TabModel>();

        var allCategory:TabModel? = null;

        for (category in categoryList) {
            newObjects.add(category);
            // Lazy, so the stored timestamp is loaded and compared only for categories that reach
            // tab building.
            val isStale = lazy { category.hasNewPostsSince(categoryInfoPersister.load(category.id), data) }

            // When discovery is off, no tabs are built and only allCategories is filled.
            if (isDiscoverySupported && category.isSubscribed) {

                val name = category.name ?: ""

                val model = TabModel(name, isStale.value, false, tag = category);

                // Id 0 becomes the "all" tab with a localized title and no badge; if several
                // categories have id 0, the last one wins.
                if (category.id == 0L) {
                    allCategory = TabModel(context.getString(R.string.browser_category_all), false, false, tag = category)
                } else {
                    // Badged tabs form the first group and the rest form the second; the "all" tab
                    // is in neither.
                    if (model.showBadge) {
                        staleCategories.add(model)
                    } else {
                        newCategories.add(model)
                    }
                }
            }
        }

        if (isDiscoverySupported) {
            val visibleObjects = ArrayList<TabModel>();
            var defaultObject: TabModel? = null

            // first add the "all" category
            if (allCategory != null) {
                visibleObjects.add(allCategory);
            }

            // second add the user's default category
            staleCategories.sortWith() { lhs, rhs -> lhs.title.compareTo(rhs.title, true) }
            // The default category is moved right behind the "all" tab. For example, with
            // visibleObjects = [All, A, B] and stale default C next, the result is [All, C, A, B].
            for (model in staleCategories) {
                if ((model.tag as DsApiCategory).id == categoryRepo.getDefaultCategoryId()) {
                    visibleObjects.add(if (allCategory == null) 0 else 1, model);
                    defaultObject = model;
                }
                else {
                    visibleObjects.add(model);
                }
            }

            // next sort the rest of the categories
            newCategories.sortWith() { lhs, rhs -> lhs.title.compareTo(rhs.title, true) }
            for (model in newCategories) {
                // The defaultObject check means that if the default was already placed from the
                // badged group, a second tab with the same id stays in alphabetical order.
                if (defaultObject == null && (model.tag as DsApiCategory).id == categoryRepo.getDefaultCategoryId()) {
                    visibleObjects.add(if (allCategory == null) 0 else 1, model);
                    defaultObject = model;
                }
                else {
                    visibleObjects.add(model);
                }
            }
            // For example, 25 tabs keep only the first 20, so the "all" and default tabs always
            // stay because they sit at the front; subList returns a view of visibleObjects.
            visibleCategories = if (visibleObjects.size > 20) visibleObjects.subList(0, 20) else visibleObjects
        }

        // Holds every category in the list, subscribed or not, including the placeholder.
        allCategories = newObjects;

        if (isDiscoverySupported) {
            // The first visible tab whose id matches DataCache.getCurrentCategoryId() is selected. If
            // none matches, selectedIndex keeps its previous value.
            if (visibleCategories != null) {
                for ((index, model) in visibleCategories!!.withIndex()) {
                    val category = model.tag as? DsApiCategory
                    val categoryId = category?.id
                    if (categoryId == DataCache.getCurrentCategoryId()) {
                        selectedIndex = index;
                        break;
                    }
                }
            }
        } else {
            // Without discovery, the index is taken directly from DataCache instead of being
            // matched by id.
            selectedIndex = DataCache.getCurrentCategoryIndex();
        }

    }

    /**
     * Enqueues addSubscriptions for categoryId with categoryIds; completion receives the non-null
     * result, and failure receives the response's error.
     */
    fun setCategorySubscriptions(categoryId: Long, categoryIds: List<Long>, completion:(Any) -> Unit, failure:(Any) -> Unit) {
        requestQueue?.addJobInBackground(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*>? {
                return addSubscriptions(categoryId, categoryIds)
            }

            override fun onSuccess() {
                completion(getResult()!!)
            }

            override fun onFailure() {
                failure(response.error!!)
            }
        })
    }
    /**
     * Fetches one category by id and passes its result to completion, or its error to failure.
     */
    fun loadCategory(categoryId: Long, completion:(Any) -> Unit, failure:(Any) -> Unit) {
        requestQueue?.addJobInBackground(object : ApiRequestBase() {
            public override fun fetchResponse(): DsApiResponse<*>? {
                return getCategory(categoryId)
            }

            override fun onSuccess() {
                completion(getResponse().result!!)
            }

            override fun onFailure() {
                failure(getResponse().error!!)
            }
        })
    }

    /**
     * Issues the same getCategory request as loadCategory.
     */
    fun loadCategoryInfo(categoryId: Long, completion:(Any) -> Unit, failure:(Any) -> Unit) {
        requestQueue?.addJobInBackground(object : ApiRequestBase() {
            public override fun fetchResponse(): DsApiResponse<*>? {
                return getCategory(categoryId);
            }

            override fun onSuccess() {
                completion(getResponse().result!!);
            }

            override fun onFailure() {
                failure(getResponse().error!!);
            }
        })
    }

    /**
     * Fetches the subscription list only when DataCache reports it stale; otherwise it completes
     * at once, on the caller's thread, with the cached categories. The userId parameter hides the
     * property of the same name.
     */
    fun loadSubscribedCategories(userId: Long, completion:(Any) -> Unit, failure:(Any?) -> Unit) {
        if (DataCache.isCategoryCacheStale()) {
            requestQueue?.addJobInBackground(object : ApiRequestBase() {
                override fun fetchResponse(): DsApiResponse<*>? {
                    return getSubscriptions(userId)
                }

                override fun onSuccess() {
                    // The response is cached first, and completion receives
                    // DataCache.getCategories(), so both branches hand back the same cached form.
                    DataCache.cacheCategories(getResponse().result as DsApiCategories?)
                    val data = DataCache.getCategories()
                    completion(data)
                }

                override fun onFailure() {
                    // The message falls back from the error's text to the exception message to "",
                    // then gets the login state appended; for example, an exception "timeout"
                    // gives "timeout;isLoggedIn: true".
                    var message = ErrorMessages.getErrorMessage(getResponse().error) ?: ""
                    if (message.length == 0) {
                        message = getResponse().exception?.message ?: ""
                    }

                    message += ";isLoggedIn: ${CurrentUser.getInstance().isLoggedIn}"
                    // Only non-fatal errors are reported to analytics, but the failure callback
                    // always runs, possibly with a null error.
                    if (!ErrorMessages.isFatal(getResponse().error)) {
                        AnalyticsDispatcher.onStateChanged(UserSubscriptionFailed(message))
                    }
                    failure(getResponse().error)
                }
            })
        } else {
            val data = DataCache.getCategories()
            completion(data)
        }
    }

    /**
     * Returns immediately. Exactly one Result is posted later. The chain categories → subscribed
     * categories → latest post dates stops at the first failure.
     */
    fun loadCategories(): LiveData<Result> {
        val categories = MutableLiveData<Result>()
        // run off the main thread so we don't block the UI
        viewModelScope.launch(Dispatchers.IO) {
            val latestCategories = categoryRepo.getAllCategories();

            when(latestCategories) {
                is Result.Success -> {
                    val subscribed = categoryRepo.getSubscribedCategories(userId)
                    when (subscribed) {
                        is Result.Success -> {
                            // Latest post dates are requested only for the subscribed categories;
                            // the full category list from the first call is used only to decide
                            // whether to continue.
                            val latestPostDates = categoryRepo.getLatestPostDates(subscribed.value as List<*>?)
                            when (latestPostDates) {
                                is Result.Success -> {
                                    // The map of latest post dates feeds the per-category staleness
                                    // check. This runs on the IO dispatcher, so these fields are
                                    // written off the main thread.
                                    rebuildCategories(subscribed.value as List<DsApiCategory>?, latestPostDates.value as Map<Long, Date>)
                                    // The success Result carries no payload; the outcome is read
                                    // from visibleCategories and selectedIndex.
                                    categories.postValue(Result.success(null))
                                }
                                is Result.Failure -> {
                                    categories.postValue(Result.failure(latestPostDates.failure))
                                }
                            }
                        }
                        is Result.Failure -> {
                            categories.postValue(Result.failure(subscribed.failure))
                        }
                    }
                }
                is Result.Failure -> {
                    categories.postValue(Result.failure(latestCategories.failure))
                }
            }
        }
        return categories;
    }

    /**
     * Enqueues deleteSubscription with categoryId and postId; completion gets the non-null result,
     * and failure gets the response's error.
     */
    fun loadCategoryPage(
        categoryId: Long, postId: Long,
        completion:(Any) -> Unit,
        failure:(Any) -> Unit
    ) {
        requestQueue?.addJobInBackground(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*>? {
                return deleteSubscription(categoryId, postId)
            }

            override fun onSuccess() {
                completion(result!!)
            }

            override fun onFailure() {
                failure(response.error!!)
            }
        })
    }

    /**
     * Clears the base cache, then both category lists; selectedIndex keeps its value.
     */
    override fun resetCache() {
        super.resetCache()

        visibleCategories = null
        allCategories = null
    }

    /**
     * Only requests enqueued after this call use the new queue.
     */
    fun setRequestQueue(queue: JobQueue?) {
        requestQueue = queue
    }

    /**
     * Null until the first rebuild with discovery on, and again after resetCache; it holds at most
     * 20 tabs.
     */
    var visibleCategories : List<TabModel>? = null
        private set
    private var allCategories: List<DsApiCategory>? = null
    /**
     * An index into visibleCategories when discovery is supported, otherwise the index stored in
     * DataCache.
     */
    var selectedIndex: Int = 0
        private set
}
