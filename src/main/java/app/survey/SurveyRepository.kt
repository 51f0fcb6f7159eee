/*
 * Keeps surveys and survey results in two caches keyed by survey id, whose entries expire after
 * one hour and ten minutes. Every server call runs as a job on the app's job manager.
 * getCachedSurvey and getSurveyResults return a fresh cached value, or return null and queue a
 * fetch. The fetch's onSuccess fills the cache and publishes through a LiveData field or the
 * post's observable, so callers get new data there rather than from the return value. A successful
 * answer submit merges the returned answers into the in-memory survey. Any job's failure is posted
 * to errorLiveData.
 */
package app.survey

import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.PostViewed
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import app.analytics.AnalyticsDispatcher
import app.api.requests.getSurvey
import app.api.requests.completeSurvey
import app.chat.cache.ExpiringValue
import app.ui.ApiRequestBase
import app.ui.DataCache
import app.ui.ResettableRegistry
import app.util.Utilities

object SurveyRepository : ResettableRegistry() {

    private const val TAG = "SurveyRepository"
    private const val SURVEY_FRESH_TIME = 3600L * 1000 // 1 hour in millis
    private const val SURVEY_RESULTS_FRESH_TIME = 600L * 1000 // 10 minutes in millis
    /**
     * Maps survey id to an ExpiringValue that wraps a DsApiSurveyWithAnswers; getCachedSurvey
     * casts the value back.
     */
    private val surveyCache = HashMap<Long?, ExpiringValue>()
    private val resultsCache = HashMap<Long?, ExpiringValue>()

    /**
     * Job callbacks set these with postValue, so observers receive each fetched survey, answers,
     * post or error on the main thread.
     */
    val surveyLiveData = MutableLiveData<DsApiSurveyWithAnswers>()
    val answersLiveData = MutableLiveData<DsApiAnswers>()
    val postLiveData = MutableLiveData<DsApiPost>()
    val errorLiveData = MutableLiveData<DsApiError?>()

    /**
     * Empties both caches; refresh delegates here, while clearSurveyCache and clearResultsCache
     * each empty only one.
     */
    override fun reset() {
        surveyCache.clear()
        resultsCache.clear()
    }

    /**
     * Drops the cached surveys and results, so that the next read of each fetches it again.
     */
    fun refresh() {
        reset()
    }

    fun clearSurveyCache() {
        surveyCache.clear()
    }

    fun clearResultsCache() {
        resultsCache.clear()
    }

    /**
     * A missing or expired entry is removed and a fetch is queued, so the caller gets null now and
     * the survey later through surveyLiveData. Each call made before that fetch finishes queues
     * another fetch.
     */
    fun getCachedSurvey(surveyId: Long): DsApiSurveyWithAnswers? {
        val cachedSurvey = surveyCache[surveyId]
        if (cachedSurvey == null || cachedSurvey.isExpired) {
            surveyCache.remove(surveyId)
            fetchSurvey(surveyId)
            return null //survey is not available
        }
        return cachedSurvey.value as DsApiSurveyWithAnswers?
    }

    private fun postSurveyAnswers(surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>): DsApiResponse<DsApiAnswers> {
        // Called only from the fetchResponse of submitAnswers and submitAnswersForPost, so the
        // request runs inside a queued job.
        val answerResponse = app.api.requests.submitAnswers(surveyId, questionId, answers, null)
        // Builds a log line such as: postSurveysAnswers: survey: 5, question: 9, answer: 0:
        // 12:"text". Each free-form text passes through Utilities.sanitizeText before it is
        // logged.
        val debugMessage = StringBuilder().apply {
            append("postSurveysAnswers: ")
            append("survey: ").append(surveyId)
            append(", question: ").append(questionId)
            answers.forEachIndexed { index, answer ->
                append(", answer: ").append(index)
                append(": ").append(answer.optionId)
                append(":").append("\"").append(Utilities.sanitizeText(answer.freeFormText)).append("\"")
            }
        }
        DsApiUtilities.logResponse(TAG, debugMessage.toString(), answerResponse)
        return answerResponse
    }

    /**
     * Uses the same read pattern as getCachedSurvey, and markResultsStale can force an entry to
     * count as expired. Fetched results reach callers through the post observable of postId, not
     * through a LiveData field.
     */
    fun getSurveyResults(surveyId: Long, postId: String): DsApiSurveyResults? {
        val response = resultsCache[surveyId]
        if (response != null) {
            if (response.isExpired) {
                resultsCache.remove(surveyId)
                fetchSurveyResults(surveyId, postId)
                return null
            }
            return response.value as DsApiSurveyResults?
        }
        fetchSurveyResults(surveyId, postId)
        return null
    }

    /**
     * failures counts retries made so far; it starts at 0, and each retry queued from onFailure
     * passes failures + 1.
     */
    private fun fetchSurvey(surveyId: Long, failures: Int = 0) {
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                val surveyResponse = getSurvey(surveyId, true, null)
                DsApiUtilities.logResponse(TAG, "getSurveys", surveyResponse)
                return surveyResponse
            }

            // The error is posted, then another fetch for the same id is queued while the failures
            // so far stay below the job's retry limit (none for an ApiRequestBase), as the job queue
            // bounds its own re-runs.
            override fun onFailure() {
                errorLiveData.postValue(response.error)
                if (failures < retryLimit) fetchSurvey(surveyId, failures + 1)
            }

            override fun onSuccess() {
                // A successful response without a result is handled as a failure, so it also
                // counts against the retry limit.
                val survey = (response.result ?: run {
                    onFailure()
                    return
                }) as DsApiSurveyWithAnswers

                // The survey is cached before it is posted, so an observer that calls
                // getCachedSurvey finds the entry instead of queuing another fetch.
                cacheSurvey(survey)
                surveyLiveData.postValue(survey)
            }
        })
    }

    /**
     * Cache the given [survey] without re-fetching it from the server.
     *
     * Sets the max age of cached entry to [SURVEY_FRESH_TIME].
     *
     * @param survey The survey to be cached.
     */
    fun cacheSurvey(survey: DsApiSurveyWithAnswers) {
        val cacheWrapper = ExpiringValue().apply {
            setMaxAge(SURVEY_FRESH_TIME)
            value = survey
        }
        surveyCache[survey.id] = cacheWrapper
    }

    /**
     * Besides caching, updates the cached post's survey completion count and notifies the post's
     * observable. When DataCache holds no post for postId, only the cache changes.
     */
    fun cacheSurveyResults(postId: String, surveyId: Long, surveyResults: DsApiSurveyResults) {
        val cacheWrapper = ExpiringValue().apply {
            value = surveyResults
            setMaxAge(SURVEY_RESULTS_FRESH_TIME)
        }
        resultsCache[surveyId] = cacheWrapper

        val post = DataCache.getPost(postId)
        if (post != null) {
            val postSurvey = post.survey
            val totalCompleted = surveyResults.totalCompleted
            // A negative count is not copied, so the post keeps its old value: a result of -1
            // changes nothing, while 0 overwrites it.
            if (postSurvey != null && totalCompleted >= 0) {
                postSurvey.totalCompleted = totalCompleted
            }

            DataCache.getPostObservable(postId)?.notifySurveyResults(post, surveyResults)
        }
    }

    private fun fetchSurveyResults(surveyId: Long, postId: String) {
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                val resultsResponse = app.api.requests.getSurveyResults(surveyId, null)
                DsApiUtilities.logResponse(TAG, "getSurveysResults", resultsResponse)
                return resultsResponse
            }

            override fun onFailure() {
                errorLiveData.postValue(response.error)
            }

            override fun onSuccess() {
                // A null result goes to onFailure instead of being cached. Unlike fetchSurvey,
                // this failure path queues no retry.
                cacheSurveyResults(postId, surveyId, response.result as DsApiSurveyResults? ?: return onFailure())
            }
        })
    }

    fun submitAnswers(surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>) {
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse() = postSurveyAnswers(surveyId, questionId, answers)

            override fun onFailure() {
                errorLiveData.postValue(response.error)
            }

            override fun onSuccess() {
                val result = (response.result ?: run {
                    onFailure()
                    return
                }) as DsApiAnswers
                answersLiveData.postValue(result)
                // If the survey is not cached or has expired, getCachedSurvey returns null and
                // queues a fetch, and mergeAnswers then changes nothing.
                mergeAnswers(getCachedSurvey(surveyId), questionId, result.answers ?: emptyList())
            }
        })
    }

    fun submitAnswersForPost(surveyId: Long, questionId: Long, postId: String, answers: List<DsApiSubmittedAnswer>) {
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                return postSurveyAnswers(surveyId, questionId, answers)
            }

            override fun onFailure() {
                errorLiveData.postValue(response.error)
            }

            override fun onSuccess() {
                // The merge targets the survey held on the cached post, not the survey cache. If
                // DataCache no longer holds the post, nothing is updated or posted.
                val post = DataCache.getPost(postId) ?: return
                val survey = post.survey
                // A null result is merged as an empty list, which removes that question's earlier
                // answers from the post's survey.
                mergeAnswers(survey, questionId, (response.result as DsApiAnswers?)?.answers ?: emptyList())
                postLiveData.postValue(post)
                AnalyticsDispatcher.onStateChanged(PostViewed(postId, DsApiEnums.UserActivityReasonEnum.Organic))
            }
        })
    }

    /**
     * Replaces each answer to questionId with newAnswers and keeps other answers in order. For
     * example, answers for questions [1, 2, 1] merged with two new answers for question 1 give [2,
     * new, new]. Null entries are kept, because their questionId is null.
     */
    private fun mergeAnswers(survey: DsApiSurveyWithAnswers?, questionId: Long, newAnswers: List<DsApiAnswer>) {
        if (survey != null) {
            survey.answers = survey.answers
                .orEmpty()
                .filterNot { it?.questionId == questionId }
                .plus(newAnswers)
                .toMutableList()
        }

        // For a QuickPoll, each merge adds one to totalCompleted locally, without waiting for
        // fresh results.
        if (survey?.getType() == DsApiEnums.SurveyType.QuickPoll) {
            survey.totalCompleted++
        }
    }

    /**
     * This only flags an existing entry, and the next getSurveyResults then drops and refetches
     * it. It does nothing when no results are cached for the id.
     */
    fun markResultsStale(surveyId: Long) {
        resultsCache[surveyId]?.setForceExpired(true)
    }

    /**
     * Always queues a fetch, bypassing the freshness check in getCachedSurvey.
     */
    fun loadSurvey(id: Long) = fetchSurvey(id)

    /**
     * Sends completeSurvey for the id and runs callback only after success. Both caches are left
     * as they are.
     */
    fun refreshSurvey(id: Long, callback: (() -> Unit)?) {
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                return completeSurvey(id, null)
            }

            override fun onFailure() {
                errorLiveData.postValue(response.error)
            }

            override fun onSuccess() {
                callback?.invoke()
            }
        })
    }
}
