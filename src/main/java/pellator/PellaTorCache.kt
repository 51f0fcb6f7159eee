/*
 * Caches post translations by post id in a synchronized map that is shared across threads.
 * translate hands back any cached entry at once, then fetches on a background thread and stores a
 * successful result. Because of that, completion can run twice: first with the cached value, then
 * with the fresh value or null.
 */
package pellator

import app.api.requests.translatePost
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPellaTor
import java.util.Collections
import java.util.concurrent.Executors

object PellaTorCache {
    private val TAG = PellaTorCache::class.simpleName

    /**
     * Fetch threads write this map while callers' threads read it, hence the synchronized wrapper.
     */
    private var translations: MutableMap<String, TranslationInfo> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Only a successful response with a result is stored. On failure, any earlier entry stays
     * untouched and completion gets null.
     */
    private fun fetchAndStore(post: DsApiPost, completion: (DsApiPellaTor?) -> Unit) {
        val postId = post.postId!!
        val response = translatePost(postId, 15872)
        DsApiUtilities.logResponse(TAG, "postPostTranslate", response)
        if (DsApiUtilities.isSuccessWithResult(response)) {
            val result = response.result!! as DsApiPellaTor
            translations[postId] = TranslationInfo(true, result)
            completion(response.result as DsApiPellaTor?)
        } else {
            completion(null)
        }
    }

    private fun cachedTranslation(postId: String): DsApiPellaTor? =
        translations.get(key = postId)?.translation

    fun translate(post: DsApiPost, completion: (DsApiPellaTor?) -> Unit) {
        val postId = post.postId!!
        // Deliver the cached value if there is one and then fetch and update.
        cachedTranslation(postId)?.let { completion(it) }
        // The second completion call runs on this executor's thread, not the caller's.
        Executors.newCachedThreadPool().execute {
            fetchAndStore(post, completion)
        }
    }

    fun getCached(postId: String?): TranslationInfo? =
        postId?.let { id ->
            translations[id]
        }

}
