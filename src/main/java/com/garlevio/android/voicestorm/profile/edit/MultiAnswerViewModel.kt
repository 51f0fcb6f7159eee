/*
 * Tracks which answer ids are chosen for a profile question, starting from the ids the user data
 * repository holds and sending the final set back on save. selectAnswer and deselectAnswer change
 * the set in memory. isValid and hasChanges judge the set against the question's required flag,
 * its SingleAnswer type and the stored ids. save runs the request on the executor and reports the
 * outcome on the UI executor. The set is filled when the base class assigns a question and is
 * reloaded by onReset.
 */
package com.garlevio.android.voicestorm.profile.edit

import app.profile.UserDataRepository
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums

/**
 * Provides behavior for handling multiple answers that can be selected from a list.
 */
class MultiAnswerViewModel : ProfileQuestionEditViewModel() {
    /**
     * Not a thread-safe set, so save copies it before handing work to the executor and the
     * background thread reads only the copy.
     */
    private val selectedIds = HashSet<Long>()

    init {
        inject(ProfileQuestionEditViewModel.DefaultDependencyProvider())
    }

    fun selectAnswer(answerId: Long): Boolean {
        // For a SingleAnswer question a new pick replaces the old one: with {4} chosen, selecting
        // 7 clears the set, tells the callback it is empty, and then leaves {7}.
        if (question.question!!.getQuestionType() === DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer && selectedIds.size > 0) {
            selectedIds.clear()
            callback.onAnswersChanged(selectedIds)
        }
        selectedIds.add(answerId)
        updateValidity()
        return true
    }

    fun deselectAnswer(answerId: Long): Boolean {
        // A required question cannot lose its last chosen answer; otherwise the result is whether
        // the id was present.
        return if (question.question!!.required && selectedIds.size == 1) {
            false
        } else selectedIds.remove(answerId)
    }

    override fun save() {
        val answerIds = ArrayList<Long>()
        for (id in selectedIds) {
            answerIds.add(id)
        }
        executor.execute(Runnable {
            val saveIds = ArrayList<Long>()
            for (id in answerIds) {
                saveIds.add(id)
            }
            val result: DsApiResponse<*> = repository.answerProfileQuestions(question.question!!.questionId, saveIds)
            uiHandler.execute {
                if (DsApiUtilities.isSuccessWithResult(result)) {
                    callback.onSaveSuccess()
                } else {
                    // The retry calls save again, so it copies whatever is selected at the time of
                    // the retry.
                    callback.onError(result, Runnable {
                        save()
                    })
                }
            }
        })
    }

    override fun isValid(): Boolean {
        if (question.question!!.required && selectedIds.size < 1) {
            return false
        }
        return if (question.question!!.getQuestionType() === DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer && selectedIds.size > 1) {
            false
        } else true
    }

    override fun hasChanges(): Boolean {
        val userData: UserDataRepository = UserDataRepository.getInstance()
        // Both directions are checked: the loop catches a stored id that is no longer chosen, and
        // the size comparison catches extra chosen ids, e.g. stored {1,2} against chosen {1,2,3}.
        for (answer in userData.getAnswerIds(question.question!!.questionId)) {
            if (!selectedIds.contains(answer)) {
                return true
            }
        }
        return selectedIds.size != userData.getAnswerIds(question.question!!.questionId).size
    }

    override fun onQuestionLoaded() {
        super.onQuestionLoaded()
        selectedIds.addAll(loadSavedAnswers())
    }

    override fun onReset() {
        super.onReset()
        // Clearing first drops picks made since loading, so the set holds exactly the stored ids
        // again.
        selectedIds.clear()
        selectedIds.addAll(loadSavedAnswers())
    }

    private fun loadSavedAnswers(): Set<Long> {
        val userData: UserDataRepository = UserDataRepository.getInstance()
        return userData.getAnswerIds(question.question!!.questionId)
    }

    fun isSelected(answerId: Long): Boolean {
        return selectedIds.contains(answerId)
    }
}
