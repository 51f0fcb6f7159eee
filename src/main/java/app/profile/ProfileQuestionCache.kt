/*
 * Holds profile questions keyed by question ID, the order in which they were added and the user's
 * answers, stored apart as sets of chosen answer IDs or as free text. put fills the question map
 * and the order list one question at a time, while load rebuilds both answer stores from a
 * complete list. setStale and needsRefresh cover the question map, the order list and the
 * chosen-ID answers, but not the free-text answers.
 */
package app.profile

import app.chat.cache.ExpiringCache
import app.chat.cache.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion

class ProfileQuestionCache {
    private val profileQuestionIdsInOrder = ExpiringValue()
    private val userProfileAnswerIds = ExpiringCache()
    private val userProfileAnswersFreeText = ExpiringCache()
    private val profileQuestionMap = ExpiringCache()

    init {
        // The order list must be a mutable ArrayList, because addIdInOrder casts it and appends to
        // it.
        profileQuestionIdsInOrder.value = ArrayList<Long>()
    }

    fun clear() {
        // Unlike reset below, this resets or expires every store, including the free-text answers,
        // instead of calling resetItems and installing a fresh order list.
        profileQuestionIdsInOrder.reset()
        userProfileAnswerIds.expire()
        userProfileAnswersFreeText.expire()
        profileQuestionMap.expire()
    }

    fun put(profileQuestion: DsApiProfileQuestion) {
        val question = profileQuestion.question
        if (question != null) {
            profileQuestionMap.put(question.questionId, profileQuestion)
            // Putting the same question twice appends its ID to the order list twice.
            addIdInOrder(question.questionId)
        }
    }

    fun reset() {
        profileQuestionMap.resetItems()
        userProfileAnswerIds.resetItems()
        profileQuestionIdsInOrder.value = ArrayList<Long>()
    }

    fun setStale(forceExpired: Boolean) {
        profileQuestionMap.setUpdateRequired(forceExpired)
        userProfileAnswerIds.setUpdateRequired(forceExpired)
        profileQuestionIdsInOrder.setForceExpired(forceExpired)
    }

    fun load(allProfileQuestionsWithUserAnswers: List<DsApiProfileQuestion>) {
        // Both answer stores are emptied first, so answers no longer in the incoming list do not
        // linger.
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
            } else if (affiliationQuestion.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.FreeText) {
                // Only the first answer's freeText is kept for a free-text question; an empty
                // answers list stores nothing.
                if (userAnswers.isNotEmpty()) {
                    val answer = userAnswers[0]
                    userProfileAnswersFreeText.put(affiliationQuestion.questionId, answer.freeText)
                }
            } else {
                // Each choice question gets a new set that is then filled; for example, answers 3
                // and 7 give {3, 7}. An empty answers list still stores an empty set, so
                // hasAnswers reports true.
                userProfileAnswerIds.put(affiliationQuestion.questionId, HashSet<Long?>())

                for (answer in userAnswers) {
                    (userProfileAnswerIds.get(affiliationQuestion.questionId) as MutableSet<Long?>).add(answer.answerId)
                }
            }
        }
    }

    fun addIdInOrder(id: Long) {
        (profileQuestionIdsInOrder.value as MutableList<Long>).add(id)
    }

    fun getProfileQuestion(profileQuestionId: Long): DsApiProfileQuestion {
        // The cast to a non-null type makes this and the other getters throw when the ID has no
        // stored value, instead of returning null.
        return profileQuestionMap.get(profileQuestionId) as DsApiProfileQuestion
    }

    fun getProfileQuestionIds(): List<Long> {
        return profileQuestionIdsInOrder.value as List<Long>
    }

    fun getUserAnswerIds(questionId: Long): Set<Long?> {
        return userProfileAnswerIds.get(questionId) as Set<Long?>
    }

    fun getUserFreeText(questionId: Long): String {
        return userProfileAnswersFreeText.get(questionId) as String
    }

    fun hasAnswers(profileQuestionId: Long): Boolean {
        return userProfileAnswerIds.containsKey(profileQuestionId)
                || userProfileAnswersFreeText.containsKey(profileQuestionId)
    }

    fun needsRefresh(): Boolean =
        (profileQuestionIdsInOrder.isExpired()
                || (profileQuestionMap.isExpired)
                || userProfileAnswerIds.isExpired)
}
