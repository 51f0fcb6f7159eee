package feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.posts.CategoryApi
import api.posts.CommunityApi
import api.posts.PostApi
import app.api.requests.ApiClient
import app.api.requests.ResponseUtils
import app.data.DsError
import app.ui.DataCache
import app.ui.Result
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import requests.ParamMappers

/**
 * What the public (logged-out) feed shows: the community's public posts, its public categories,
 * the custom page of its feed showcase, and single public posts. Loaded posts go to DataCache, so
 * the public post screens find them by id.
 */
class PublicFeedRepository {

    private var cachedFeed: List<DsApiPost>? = null

    /** Public posts; the result holds the list of posts, or the DsError of a failed call. */
    fun loadFeed(include: Int, idsOnly: Boolean?, skip: Int?, take: Int?): LiveData<Result> {
        val result = MutableLiveData<Result>()
        val request = PostApi.fetchPublicPosts(ParamMappers.toPostIncludesEnumList(include), idsOnly, skip, take)
        ApiClient.enqueue(request) {
            if (ResponseUtils.isSuccessful(response)) {
                val posts = (response.result as DsApiPostStream?)?.posts ?: emptyList()
                DataCache.cachePosts(posts)
                cachedFeed = posts
                result.postValue(Result.success(posts))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    fun hasCachedFeed(): Boolean = cachedFeed != null

    /** The community's public categories; null when they cannot be loaded. */
    fun getCategoriesLiveData(): LiveData<List<DsApiCategory>?> {
        val result = MutableLiveData<List<DsApiCategory>?>()
        ApiClient.enqueue(CategoryApi.getCategories(true)) {
            result.postValue(if (ResponseUtils.isSuccessful(response)) (response.result as DsApiCategories?)?.categories else null)
        }
        return result
    }

    /**
     * The id of the custom page that the community shows in its feed (its MobileFeedShowcase
     * dedicated area); no value is given when it has none.
     */
    fun getCustomPageIdLiveData(): LiveData<String> {
        val result = MutableLiveData<String>()
        ApiClient.enqueue(CommunityApi.getCommunity(listOf(DsApiEnums.CommunityIncludesEnum.DedicatedAreas))) {
            if (ResponseUtils.isSuccessful(response)) {
                (response.result as DsApiCommunity?)?.dedicatedAreas?.let { DataCache.cacheDedicatedAreas(HashMap(it)) }
                DataCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)?.let { result.postValue(it) }
            }
        }
        return result
    }

    fun getPost(postId: String): DsApiPost = DataCache.getPost(postId)

    /** A public post: from DataCache when the feed brought it, else from the server. */
    fun getPostLiveData(postId: String, include: Int): LiveData<Result> {
        val result = MutableLiveData<Result>()
        val cached = DataCache.getPost(postId)
        if (cached != null) {
            result.value = Result.success(cached)
            return result
        }
        ApiClient.enqueue(PostApi.fetchPost(postId, ParamMappers.toPostIncludesEnumList(include), null)) {
            val post = response.result as DsApiPost?
            if (ResponseUtils.isSuccessful(response) && post != null) {
                DataCache.cachePost(post)
                result.postValue(Result.success(post))
            } else {
                result.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return result
    }

    companion object {
        /** The one repository of the app's public feed. */
        @JvmStatic
        val default: PublicFeedRepository = PublicFeedRepository()
    }
}
