/*
 * Drives a social post feed that can be in one of several modes (category, recommended or
 * trending), kept in the State held by the view model. The selection methods switch the mode, and
 * loadMore dispatches on it to one of the private fetch helpers. Each helper enqueues an
 * ApiRequestBase job on the shared executor: fetchResponse builds the request, and onSuccess or
 * onFailure pass the outcome to the caller's callbacks. Subscribe and unsubscribe act only in
 * category mode. The session methods delegate consent and readiness checks to the analytics
 * provider.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.DataDogAnalyticsProvider
import app.chat.cache.JobQueueManager
import app.category.CategoryRepository
import app.category.CategoryDataSource
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import jobs.JobQueue
import app.permission.PermissionState
import app.api.requests.addSubscriptions
import app.api.requests.deleteSubscription
import app.api.requests.getTrending
import app.api.requests.getCategoryPosts
import app.api.requests.CurrentUser
import app.social.sharing.SocialPostsRepository
import app.ui.ApiRequestBase
import app.ui.DataCache
import app.ui.Result
import app.data.DsError

/**
 * The defaults let Factory build the view model with no arguments, pulling the user id and
 * repositories from their singletons.
 */
class FeedViewModel(
    private val userId: Long = CurrentUser.getInstance().userId,
    private val categoryRepo: CategoryDataSource = CategoryRepository,
    private val repository: SocialPostsRepository = SocialPostsRepository.getInstance()
) : ViewModel() {
    /**
     * Every network call goes through this queue. If it is null, the request methods still return
     * true, but no job is queued and neither callback ever runs.
     */
    var executor: JobQueue? = JobQueueManager.getInstance(VoiceStormApp.getInstance()).jobQueue
    /**
     * Initial is the only mode that loadMore, subscribe and unsubscribe treat as unhandled.
     */
    sealed class State {
        object Initial : State()
        data class CategoryPosts(val categoryId: Long) : State()
        /**
         * Pages with a server cursor instead of offsets. Both fields are mutated in place by
         * fetchRecommendedPosts, and a null after means the first page.
         */
        data class RecommendedPosts(
            var after: String?,
            var fetchedAllPosts: Boolean = false
        ) : State()

        data class TrendingPosts(val trendingTypeEnum: DsApiEnums.TrendingTypeEnum) : State()
    }
    /**
     * isAssignableFrom accepts FeedViewModel or any of its supertypes; any other class throws
     * without a message.
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(FeedViewModel::class.java)) {
                throw IllegalArgumentException()
            }
            @Suppress("UNCHECKED_CAST")
            return FeedViewModel() as T
        }
    }
    /**
     * Changed only by the select methods, so loaded pages always match the last accepted
     * selection.
     */
    var state: State = State.Initial
        private set
    var canLoadMore: Boolean = true
    var canRefresh: Boolean = true

    fun selectCategory(categoryId: Long) {
        // A zero id is ignored, so selectCategory(0) keeps whatever mode was active.
        if (categoryId != 0L) {
            state = State.CategoryPosts(categoryId)
        }
    }

    fun selectRecommended(isRecommended: Boolean) {
        // Each true call replaces the state with a fresh cursor, restarting from the first page
        // and clearing fetchedAllPosts; false changes nothing.
        if (isRecommended) {
            state = State.RecommendedPosts(null)
        }
    }

    fun selectTrending(type: DsApiEnums.TrendingTypeEnum?) {
        type?.let { state = State.TrendingPosts(it) }
    }

     /**
      * The parameter shadows the state property. Nothing happens if it is null or if there is no
      * analytics provider.
      */
     fun applySession(state: PermissionState?) {
        state?.let { getSession()?.setConsentState(it) }
    }

    /** @return if handled */
    fun subscribeCategory(
        completion: (categories: Any) -> Unit,
        failure: (error: Any?) -> Unit
    ): Boolean {
        // Binding the property to a local lets the smart cast to CategoryPosts work on a mutable
        // var.
        when (val state = state) {
            is State.CategoryPosts -> {
                // addSubscriptions takes a list, so the single selected category is wrapped in
                // one.
                val categoryIds = ArrayList<Long>().also { it.add(state.categoryId) }
                val currentUser = CurrentUser.getInstance()
                // The user id is read from CurrentUser when the job is built, not taken from the
                // constructor's userId.
                executor?.addJobInBackground(object : ApiRequestBase() {
                    override fun fetchResponse() = addSubscriptions(
                        currentUser.userId,
                        categoryIds
                    )

                    override fun onSuccess() {
                        completion(response.result!!)
                    }

                    override fun onFailure() {
                        failure(response.error)
                    }

                })
                // True means the request was dispatched, not that it succeeded; the outcome
                // arrives later through the callbacks.
                return true
            }
            else -> return false
        }
    }

    fun toggleLike(context: Context, postId: String?, position: Int, tag: String) {
        // A null postId does nothing. apply passes the looked-up post to toggleLike as this.
        postId?.let {
            repository.getPost(it).apply {
                repository.toggleLike(context, this, position, tag)
            }
        }
    }

    /** @return if handled */
    fun loadMore(
        nextOffset: Int,
        pageSize: Int,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: (error: Any?) -> Unit
    ): Boolean {
        // Returns false only in Initial state, where no request is made.
        return when (val state = state) {
            is State.CategoryPosts -> {
                fetchCategoryPosts(state.categoryId, nextOffset, pageSize, completion, failure)
                true
            }
            is State.RecommendedPosts -> {
                state.after.let {
                    // Once the last recommended page has loaded, nothing is requested and neither
                    // callback fires, yet true is still returned.
                    if (!state.fetchedAllPosts) {
                        fetchRecommendedPosts(it, completion, failure)
                    }
                }
                true
            }
            is State.TrendingPosts -> {
                fetchTrendingPosts(state.trendingTypeEnum, nextOffset, pageSize, completion, failure)
                true
            }
            else -> false
        }
    }

    /** @return if handled */
    fun unsubscribeCategory(
        completion: (categories: Any) -> Unit,
        failure: (error: Any?) -> Unit
    ): Boolean {
        return when (val state = state) {
            is State.CategoryPosts -> {
                // Captures the categoryId of the state at call time, so a later mode switch does
                // not change which category is removed.
                val currentUser = CurrentUser.getInstance()
                executor?.addJobInBackground(object : ApiRequestBase() {
                    override fun fetchResponse() = deleteSubscription(
                        currentUser.userId,
                        state.categoryId
                    )

                    override fun onSuccess() {
                        completion(response.result!!)
                    }

                    override fun onFailure() {
                        failure(response.error)
                    }
                })
                true
            }
            else -> false
        }
    }

    /**
     * Checks the argument, not the state property, and is true for every mode except Initial.
     */
    fun isPagedState(state: State): Boolean =
        state is State.CategoryPosts || state is State.RecommendedPosts || state is State.TrendingPosts

    /** @return true if the session is enabled and no consent dialog is needed */
    fun isSessionReady() =
        getSession()?.isDataDogEnabled() == true && getSession()?.isConsentDialogNeeded() == false

    /**
     * Returns null when there is no provider instance or its reference yields null, which makes
     * the session checks fail closed.
     */
    private fun getSession(): DataDogAnalyticsProvider? = DataDogAnalyticsProvider.instance?.get()

    private fun fetchCategoryPosts(
        categoryId: Long,
        offset: Int,
        limit: Int,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: (error: Any?) -> Unit
    ) {
        // The offset and limit come straight from loadMore's nextOffset and pageSize.
        executor?.addJobInBackground(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                // The subscribed categories are looked up with the constructor's userId, while the
                // category posts request uses the categoryId parameter.
                return when (val result = categoryRepo.getSubscribedCategories(this@FeedViewModel.userId)) {
                    is Result.Success -> {
                        val categories = result.value
                        getCategoryPosts(
                            categoryId,
                            465,
                            false,
                            offset,
                            limit,
                            false
                        )
                    }
                    is Result.Failure -> {
                        // Reports the failure directly and returns an empty response, so no
                        // category posts request is made.
                        failure((result.failure as DsError).dsApiResponse?.error)
                        DsApiResponse<Any>()
                    }
                }
            }

            override fun onSuccess() {
                // A null result yields an empty list. Posts are cached before completion runs, so
                // the cache already holds them when the caller reacts.
                val posts = (response.result as DsApiPostStream?)?.posts ?: emptyList()
                DataCache.cachePosts(posts)
                completion(posts)
            }

            override fun onFailure() {
                failure(response.error)
            }
        })
    }

    private fun fetchRecommendedPosts(
        afterPageToken: String?,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: (error: Any?) -> Unit
    ) {
        executor?.addJobInBackground(object : ApiRequestBase() {
            // The page size is fixed at 20, and loadMore's nextOffset and pageSize are ignored in
            // this mode.
            override fun fetchResponse(): DsApiResponse<*> =
                app.api.requests.fetchRecommendedPosts(20, afterPageToken, 465)

            // Updates whichever recommended state is current when the job finishes. If the mode
            // changed in the meantime, the cursor update is skipped.
            override fun onSuccess() {
                (state as? State.RecommendedPosts)?.let { recommendedState ->
                    recommendedState.after = (response.result as DsApiRecommendedPosts?)?.next
                    recommendedState.fetchedAllPosts = recommendedState.after == null
                }
                (response.result as DsApiRecommendedPosts?)?.posts?.let { posts ->
                    completion(posts)
                } ?: onFailure()
            }

            override fun onFailure() {
                failure(response.error)
            }
        })
    }

    private fun fetchTrendingPosts(
        trendingType: DsApiEnums.TrendingTypeEnum,
        offset: Int,
        limit: Int,
        completion: (posts: List<DsApiPost>) -> Unit,
        failure: (error: Any?) -> Unit
    ) {
        executor?.addJobInBackground(object : ApiRequestBase() {
            // Trending pages use offset and limit like category posts, with the trending type
            // chosen at selection.
            override fun fetchResponse(): DsApiResponse<*> =
                getTrending(trendingType, offset, limit, 465)

            override fun onSuccess() {
                val trendingPostStream = response.result!! as DsApiTrendingPosts
                completion(trendingPostStream.posts!!)
            }

            override fun onFailure() {
                failure(response.error)
            }
        })
    }
}
