package app.profile2

import app.chat.cache.ExpiringCache
import app.chat.cache.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion

/**
 * Holds profile questions by id, their order of arrival, and the user's answers, split into choice
 * ids and free text.
 */
internal class ProfileQuestionCache {
    private val profileQuestionIdsInOrder = ExpiringValue<MutableList<Long>>()
    private val userProfileAnswerIds = ExpiringCache<Long, MutableSet<Long?>>()
    private val userProfileAnswersFreeText = ExpiringCache<Long, String>()
    private val profileQuestionMap = ExpiringCache<Long, DsApiProfileQuestion>()

    /**
     * Starts with an empty list so addIdInOrder works before any reset.
     */
    init {
        profileQuestionIdsInOrder.item = ArrayList()
    }

    fun clear() {
        profileQuestionIdsInOrder.reset()
        userProfileAnswerIds.expire()
        userProfileAnswersFreeText.expire()
        profileQuestionMap.expire()
    }

    fun put(profileQuestion: DsApiProfileQuestion) {
        val question = profileQuestion.question
        // Entries without a question are dropped, so they appear neither in the map nor in the
        // order list.
        if (question != null) {
            profileQuestionMap.put(question.questionId, profileQuestion)
            // Putting the same question twice adds its id to the order list again.
            addIdInOrder(question.questionId)
        }
    }

    fun reset() {
        profileQuestionMap.resetItems()
        userProfileAnswerIds.resetItems()
        profileQuestionIdsInOrder.item = ArrayList()
    }

    fun setStale(forceExpired: Boolean) {
        profileQuestionMap.isUpdateRequired = forceExpired
        userProfileAnswerIds.isUpdateRequired = forceExpired
        profileQuestionIdsInOrder.setForceExpired(forceExpired)
    }

    /**
     * Replaces all stored answers, so a question missing from this list or without answers stops
     * counting in hasAnswers.
     */
    fun load(allProfileQuestionsWithUserAnswers: List<DsApiProfileQuestion>) {
        userProfileAnswerIds.clear()
        userProfileAnswersFreeText.clear()

        for (profileQuestion in allProfileQuestionsWithUserAnswers) {
            val affiliationQuestion = profileQuestion.question
            val userAnswers = profileQuestion.answers

            if (affiliationQuestion == null) {
                continue
            } else if (userAnswers == null) {
                // no answer yet
                continue
            } else if (affiliationQuestion.questionType == DsApiEnums.ProfileQuestionTypeEnum.FreeText) {
                // Only the first free-text answer is kept; an empty answer list stores nothing.
                if (userAnswers.isNotEmpty()) {
                    val answer = userAnswers[0]
                    userProfileAnswersFreeText.put(affiliationQuestion.questionId, answer.freeText)
                }
            } else {
                // A fresh set per question, so a choice question with an empty answer list still
                // counts in hasAnswers.
                userProfileAnswerIds.put(affiliationQuestion.questionId, HashSet())

                for (answer in userAnswers) {
                    userProfileAnswerIds.get(affiliationQuestion.questionId).add(answer.answerId)
                }
            }
        }
    }

    fun addIdInOrder(id: Long) {
        profileQuestionIdsInOrder.item.add(id)
    }

    fun getProfileQuestion(profileQuestionId: Long): DsApiProfileQuestion {
        return profileQuestionMap.get(profileQuestionId)
    }

    fun getProfileQuestionIds(): List<Long> {
        return profileQuestionIdsInOrder.item
    }

    fun getUserAnswerIds(questionId: Long): Set<Long?> {
        return userProfileAnswerIds.get(questionId)
    }

    fun getUserFreeText(questionId: Long): String {
        return userProfileAnswersFreeText.get(questionId)
    }

    fun hasAnswers(profileQuestionId: Long): Boolean {
        return userProfileAnswerIds.containsKey(profileQuestionId)
                || userProfileAnswersFreeText.containsKey(profileQuestionId)
    }

    /**
     * Free-text answers take no part in this check.
     */
    val needsRefresh: Boolean
        get() = (profileQuestionIdsInOrder.isExpired()
                || (profileQuestionMap.isExpired)
                || userProfileAnswerIds.isExpired)
}
