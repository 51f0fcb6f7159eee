/*
 * Holds the text answer to a profile question, seeded from the repository's stored answer text.
 * save sends it against the question's first answer id. isValid requires non-empty text only for a
 * required question, and hasChanges compares the text with the stored answer. After a successful
 * save the text is reloaded from the repository before onSaveSuccess is called. A failed save
 * gives the callback a retry that calls save again.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.TextUtils
import app.util.Utilities
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import app.profile.UserDataRepository

/**
 * Provides behavior for entering in textual responses to questions.
 */
class TextAnswerViewModel : ProfileQuestionEditViewModel() {
    var answerText: String? = null
    override fun save() {
        executor.execute(Runnable {
            // Expects at least one answer and a non-null answerText; !! throws otherwise.
            val result: DsApiResponse<*> = repository.answerProfileQuestion(question.question!!.questionId, question.answers!![0].answerId, answerText!!)
            uiHandler.execute {
                if (DsApiUtilities.isSuccessWithResult(result)) {
                    answerText = Utilities.deepCopy(loadSavedAnswer()) as String?
                    callback.onSaveSuccess()
                } else {
                    callback.onError(result, Runnable {
                        save()
                    })
                }
            }
        })
    }

    override fun onQuestionLoaded() {
        super.onQuestionLoaded()
        answerText = Utilities.deepCopy(loadSavedAnswer()) as String?
    }

    override fun onReset() {
        super.onReset()
        answerText = Utilities.deepCopy(loadSavedAnswer()) as String?
    }

    override fun isValid(): Boolean {
        return !question.question!!.required || !TextUtils.isEmpty(answerText)
    }

    override fun hasChanges(): Boolean {
        return !Utilities.objectsEqual(answerText, loadSavedAnswer())
    }

    private fun loadSavedAnswer(): String? {
        val userData: UserDataRepository = UserDataRepository.getInstance()
        return userData.getAnswerText(question.question!!.questionId)
    }
}
