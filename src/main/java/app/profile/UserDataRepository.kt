/*
 * Keeps one shared copy of the signed-in user's data: caches of profile questions, target
 * definitions and time zones, plus LiveData streams for the user, the profile and errors. The
 * synchronous getters and update methods call the API gateway on the caller's thread and change a
 * cache only after a successful response. The fetch and save methods instead queue background jobs
 * whose callbacks post a result or an error to the LiveData. Each cache is filled on demand by its
 * load method when it reports that it needs a refresh, and initialize must run before any cache is
 * used.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import app.api.requests.ApiGateway
import app.api.requests.getUser
import app.api.requests.getProfile
import app.chat.cache.ExpiringCache
import app.ui.ApiRequestBase
import app.ui.ResettableRegistry
import app.util.SingleUseHolder
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate

/**
 * Being a Kotlin object, one instance exists per process, and getInstance hands that same instance
 * to Java callers.
 */
object UserDataRepository : ResettableRegistry() {
    val userLiveData = MutableLiveData<DsApiUser>()
    val profileLiveData = MutableLiveData<DsApiProfile>()
    /**
     * Both failed background jobs and failed save responses post here, wrapped in SingleUseHolder,
     * and the wrapped error may be null.
     */
    val errorLiveData = MutableLiveData<SingleUseHolder<DsApiError?>>()

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before initialize
     * has assigned them.
     */
    private lateinit var profileQuestionsCache: ProfileQuestionCache
    private lateinit var targetInfoCache: TargetCache
    private lateinit var timeZoneCache: TimeZoneCache
    private lateinit var dsApiMethods: ApiGateway
    /**
     * Profiles are keyed by user id, put here by fetchProfile, and edited in place by
     * changeUserTimeZone.
     */
    val profiles = ExpiringCache()

    init {
        // This runs on first access to the object, so the default dependencies are in place before
        // any method can run; a later initialize call replaces them.
        initialize(DefaultUserDataDependencies)
    }


    // public methods (accessors)

    @JvmStatic
    fun getInstance(): UserDataRepository = this

    /**
     * Only the caches are emptied; values already posted to the LiveData fields stay as they were.
     */
    override fun reset() {
        profiles.expire()
        profileQuestionsCache.clear()
        targetInfoCache.clear()
        timeZoneCache.clear()
    }

    /**
     * The network is touched only when the cache needs a refresh; a failed load is turned into a
     * list-typed response that carries the same error and exception.
     */
    fun getProfileQuestions(userId: Long): DsApiResponse<List<Long>> {
        if (profileQuestionsCache.needsRefresh()) {
            val response = loadProfileQuestions(userId)
            if (!isSuccessful(response)) return DsApiResponse(response.error, response.exception)
        }
        val list = profileQuestionsCache.getProfileQuestionIds()
        return DsApiResponse(list)
    }

    fun getTargets(userId: Long): DsApiResponse<List<Long>> {
        if (targetInfoCache.needsRefresh()) {
            val response = loadTargets(userId)
            if (!isSuccessful(response)) return DsApiResponse(response.error, response.exception)
        }
        val list = targetInfoCache.getDefinitionIds()
        return DsApiResponse(list)
    }

    /**
     * Unlike the two getters above, this always calls loadTimeZones, which checks staleness
     * itself; userTimeZoneId matters only when that call actually fetches.
     */
    fun getTimeZones(userTimeZoneId: String): DsApiResponse<DsApiTimeZones> {
        val response = loadTimeZones(userTimeZoneId)
        return if (!isSuccessful(response)) DsApiResponse(response.error, response.exception)
        else DsApiResponse(response.result!!.getTimeZones())
    }

    /**
     * A user with no recorded answers gets an empty set rather than an error.
     */
    fun getAnswerIds(userId: Long): Set<Long> {
        return if (profileQuestionsCache.hasAnswers(userId)) {
            profileQuestionsCache.getUserAnswerIds(userId) as Set<Long>
        } else emptySet()
    }

    /**
     * An empty string is returned when the cache holds no answers for this user.
     */
    fun getAnswerText(userId: Long): String {
        return if (profileQuestionsCache.hasAnswers(userId)) {
            profileQuestionsCache.getUserFreeText(userId)
        } else ""
    }

    fun getProfileQuestion(questionId: Long): DsApiProfileQuestion {
        return profileQuestionsCache.getProfileQuestion(questionId)
    }

    fun getTargetDefinition(definitionId: Long): DsApiTargetDefinitionInfo {
        return targetInfoCache.getDefinition(definitionId)
    }

    fun getTargetInfo(targetId: Long): DsApiTargetInfo? {
        return targetInfoCache.findTargetById(targetId)
    }

    fun getSelectedTargetIds(): List<Long> {
        return targetInfoCache.getUserTargetIds()
    }

    /**
     * Order is kept, e.g. selected [5, 7, 9] with 5 and 9 under definition 2 gives [5, 9]; the !!
     * requires every selected id to have target info in the cache.
     */
    fun getTargetIdsForDefinition(definitionId: Long): List<Long> {
        val filtered = ArrayList<Long>()
        getSelectedTargetIds().forEach { targetId ->
            val info = targetInfoCache.findTargetById(targetId)!!
            if (info.definitionId == definitionId) filtered.add(targetId)
        }
        return filtered
    }

    fun getTimeZone(): DsApiTimeZone {
        return timeZoneCache.getUserTimeZone()
    }

    fun isTargetSelected(targetId: Long): Boolean {
        return targetInfoCache.isUserTarget(targetId)
    }

    fun isUserTimeZone(timeZone: DsApiTimeZone): Boolean {
        return Utilities.objectsEqual(timeZone.id, timeZoneCache.getUserTimeZone().id)
    }


    // loading methods

    fun refreshProfile(userId: Long) {
        fetchProfile(userId)
    }

    fun updateUser(user: DsApiUser) {
        // The job posts the given user with the flags false and true; the saved user from the
        // wrapped result goes to userLiveData, and its error goes to errorLiveData.
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                return DsApiResponse(UserPosting.postCurrentUser(user, false, true))
            }

            override fun onSuccess() {
                val userResponse = (response.result!! as UserUpdateResult).saveUserResponse()
                if (DsApiUtilities.isSuccessWithResult(userResponse)) {
                    userLiveData.postValue(userResponse!!.result as DsApiUser?)
                } else {
                    errorLiveData.postValue(SingleUseHolder(userResponse!!.error))
                }
            }

            override fun onFailure() {
                TODO("not implemented")
            }
        })
    }

    fun fetchUser(userId: Long) {
        // The fetched user or the job's error is posted to the LiveData once the job completes.
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                val response = getUser(userId, 3)
                DsApiUtilities.logResponse("ProfileTaskFragment", "getUser", response)
                return response
            }

            override fun onSuccess() {
                userLiveData.postValue(response.result as DsApiUser?)
            }

            override fun onFailure() {
                errorLiveData.postValue(SingleUseHolder(response.error))
            }
        })
    }

    fun fetchCurrentUser() {
        // Posting a null user with both flags false, then reading currentUserResponse from the
        // result, brings back the current user without sending changes.
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                return DsApiResponse(UserPosting.postCurrentUser(null, false, false))
            }

            override fun onSuccess() {
                val userResponse = (response.result!! as UserUpdateResult).currentUserResponse()
                if (DsApiUtilities.isSuccessWithResult(userResponse)) {
                    userLiveData.postValue(userResponse!!.result as DsApiUser?)
                } else {
                    errorLiveData.postValue(SingleUseHolder(userResponse!!.error))
                }
            }

            override fun onFailure() {
                errorLiveData.postValue(SingleUseHolder(response.error))
            }
        })
    }

    fun saveUser(user: DsApiUser) {
        // This matches updateUser except that the second flag is false and the result is read with
        // safe calls.
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                return DsApiResponse(UserPosting.postCurrentUser(user, false, false))
            }

            override fun onSuccess() {
                val userResponse = (response.result as UserUpdateResult?)?.saveUserResponse()
                if (DsApiUtilities.isSuccessWithResult(userResponse)) {
                    userLiveData.postValue(userResponse?.result as DsApiUser?)
                } else {
                    errorLiveData.postValue(SingleUseHolder(userResponse!!.error))
                }
            }

            override fun onFailure() {
                TODO("not implemented")
            }
        })
    }

    /**
     * Each answer id becomes an update with only answerId set; the cached answers are reloaded
     * from the server's reply only on success, and the raw response is returned either way.
     */
    fun answerProfileQuestions(userId: Long, answerIds: List<Long>): DsApiResponse<*> {
        val updates = answerIds.map { answer ->
            DsApiUserQuestionAnswerUpdate().apply {
                answerId = answer
            }
        }
        val response = dsApiMethods.saveUserProfileQuestions(userId, updates)
        if (isSuccessful(response)) {
            profileQuestionsCache.load((response.result as DsApiUserProfileQuestions).profileQuestions!!)
        }
        return response
    }

    fun changeUserTimeZone(user: DsApiUser, newTimeZone: DsApiTimeZone): DsApiResponse<*> {
        // Posting a deep copy leaves the caller's user unchanged if the request fails; the
        // original is updated only after success.
        val copy = Utilities.deepCopy(user) as DsApiUser
        copy.timeZone = newTimeZone.id

        val response = UserPosting.postUser(copy)
        if (isSuccessful(response)) {
            timeZoneCache.setUserTimeZone(newTimeZone)
            user.timeZone = newTimeZone.id

            (profiles.getItem(user.id) as DsApiProfile?)?.details?.firstOrNull {
                it.getType() == DsApiEnums.UserDetailsTypeEnum.TimeZone
            }?.timeZone = newTimeZone.id
        }
        return response
    }

    /**
     * The server replaces the subscriptions for one definition, and the local list is then rebuilt
     * the same way, e.g. selected [1, 2, 3] with 1 and 3 under definition 4 and subscribed [8]
     * gives [2, 8].
     */
    fun updateSubscribedTargets(userId: Long, definitionId: Long, subscribedTargetIds: List<Long>): DsApiResponse<*> {
        val response = dsApiMethods.updateUserTargets(userId, subscribedTargetIds, listOf(definitionId))
        if (isSuccessful(response)) {
            // A copy is edited so the cache changes only once, through setUserTargetIds.
            val userSelectedTargetIds = ArrayList(getSelectedTargetIds())

            var i = 0
            while (i < userSelectedTargetIds.size) {
                val targetInfo = getTargetInfo(userSelectedTargetIds[i])!!
                if (targetInfo.definitionId == definitionId) {
                    userSelectedTargetIds.removeAt(i)
                    // Stepping back after removeAt makes the i++ below land on the element that
                    // moved into slot i, so no neighbour is skipped.
                    i--
                }
                i++
            }

            userSelectedTargetIds.addAll(subscribedTargetIds)
            targetInfoCache.setUserTargetIds(userSelectedTargetIds)
        }
        return response
    }

    /**
     * A single update carries both the answer id and its free text; on success the cache is
     * reloaded from the reply before the returned question is looked up.
     */
    fun answerProfileQuestion(userId: Long, answerId: Long, answer: String): DsApiResponse<*> {
        val update = DsApiUserQuestionAnswerUpdate()
        update.answerId = answerId
        update.freeText = answer
        val response = dsApiMethods.saveUserProfileQuestions(userId, listOf(update))
        if (isSuccessful(response)) {
            profileQuestionsCache.load((response.result as DsApiUserProfileQuestions).profileQuestions!!)
            val q = ((response.result as DsApiUserProfileQuestions).profileQuestions!!.firstOrNull {
                it.question!!.questionId == userId
            })
            if (q != null) {
                return DsApiResponse<DsApiProfileQuestion>(q)
            }
        }
        // This is reached on failure and also when no returned question matches, with error and
        // exception copied from the save response.
        return DsApiResponse<DsApiProfileQuestion>(response.error, response.exception)
    }


    /**
     * The list is fetched only while the cache needs a refresh; the user's zone is set only when
     * its id appears in the list, and the cache itself is returned wrapped in every case.
     */
    private fun loadTimeZones(timeZoneId: String): DsApiResponse<TimeZoneCache> {
        if (timeZoneCache.needsRefresh()) {
            val response = dsApiMethods.getTimeZones()
            if (isSuccessful(response)) {
                timeZoneCache.setTimeZones(response.result as DsApiTimeZones)
                (response.result as DsApiTimeZones).timeZones.firstOrNull { Utilities.objectsEqual(it.id, timeZoneId) }?.let {
                    timeZoneCache.setUserTimeZone(it)
                }
            }
        }
        return DsApiResponse(timeZoneCache)
    }

    /**
     * The cache is reset before fetching, and setStale(false) runs only after both calls succeed,
     * so a failure midway leaves a partly filled cache that is still stale and will be refetched
     * next time.
     */
    fun loadProfileQuestions(userId: Long): DsApiResponse<ProfileQuestionCache> {
        if (!profileQuestionsCache.needsRefresh()) {
            return DsApiResponse(profileQuestionsCache)
        } else profileQuestionsCache.reset()

        // fetch all profile questions
        val response = dsApiMethods.getProfileQuestions()
        if (!isSuccessful(response)) return DsApiResponse(response.error, response.exception)
        (response.result as DsApiProfileQuestions).profileQuestions!!.forEach { profileQuestionsCache.put(it) }

        // fetch profile question answers for the user
        val userProfileQuestions = dsApiMethods.getUserProfileQuestions(userId)
        if (!isSuccessful(userProfileQuestions)) return DsApiResponse(userProfileQuestions.error, userProfileQuestions.exception)
        profileQuestionsCache.load((userProfileQuestions.result as DsApiUserProfileQuestions).profileQuestions!!)

        profileQuestionsCache.setStale(false)
        return DsApiResponse(profileQuestionsCache)
    }

    /**
     * This follows the same order as loadProfileQuestions: definitions first, then the user's own
     * targets, marking the cache fresh only after both succeed.
     */
    fun loadTargets(userId: Long): DsApiResponse<TargetCache> {
        if (!targetInfoCache.needsRefresh()) {
            return DsApiResponse(targetInfoCache)
        }
        targetInfoCache.reset()

        // fetch all target definitions
        val response = dsApiMethods.getTargets(null)
        if (!isSuccessful(response)) return DsApiResponse(response.error, response.exception)
        (response.result as DsApiTargetDefinitionsInfo).definitions!!.forEach { targetInfoCache.putDefinition(it) }

        // fetch user target
        val userTargetsResponse = dsApiMethods.getUserTargets(userId)
        if (!isSuccessful(userTargetsResponse)) return DsApiResponse(userTargetsResponse.error, userTargetsResponse.exception)
        targetInfoCache.setUserTargets((userTargetsResponse.result as DsApiTargetsInfo).targets!!)

        targetInfoCache.setStale(false)

        return DsApiResponse(targetInfoCache)
    }

    private fun fetchProfile(userId: Long) {
        // The profile is stored in profiles before it is posted, so an observer reacting to
        // profileLiveData can already find it in the cache.
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                val response = getProfile(userId)
                DsApiUtilities.logResponse("ProfileTaskFragment", "getProfile", response)
                return response
            }

            override fun onSuccess() {
                profiles.putItem(userId, response.result)
                profileLiveData.postValue(response?.result as DsApiProfile?)
            }

            override fun onFailure() {
                errorLiveData.postValue(SingleUseHolder(response.error))
            }
        })
    }

    /**
     * A response counts as successful only when it succeeds and also carries a result, so the
     * result casts after this check rely on a result being present.
     */
    private fun isSuccessful(response: DsApiResponse<*>): Boolean {
        return DsApiUtilities.isSuccessWithResult(response)
    }

    /**
     * Supplies the caches and the DS API methods used by this singleton.
     */
    fun initialize(dependencyProvider: UserDataDependencies) {
        // Every dependency is assigned before any cache is marked stale, so the first getter after
        // initialize fetches fresh data through the new gateway.
        this.profileQuestionsCache = dependencyProvider.getProfileQuestionsCache()
        this.targetInfoCache = dependencyProvider.getTargetInfoCache()
        this.timeZoneCache = dependencyProvider.getTimeZoneCache()
        this.dsApiMethods = dependencyProvider.getDsApiMethods()

        // mark every cache stale
        this.profileQuestionsCache.setStale(true)
        this.targetInfoCache.setStale(true)
        this.timeZoneCache.setStale(true)
    }

}
