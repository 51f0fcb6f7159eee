/*
 * Provides the per-question checks a survey screen needs: whether a required or free-form answer
 * is missing, how answers group by question, and whether a new submission differs from the answers
 * already held. Submitting and refreshing are handed to SurveyRepository, and submitted answers
 * come back through its answersLiveData.
 */
package app.survey

import android.text.TextUtils
import androidx.collection.ArraySet
import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import survey.OptionUtils

class SurveyViewModel : BaseSurveyViewModel() {
    /**
     * No method here reads or sets this; callers own it.
     */
    var submitting = false

    /**
     * A question with no answers is incomplete only when it is required. A question with answers
     * is incomplete only when a chosen free-form option has empty text.
     */
    fun isIncomplete(question: DsApiQuestionWithOptions, answers: List<DsApiSubmittedAnswer>?): Boolean {
        if (answers.isNullOrEmpty()) {
            return !question.isOptional
        }
        return hasBlankFreeForm(question, answers)
    }

    private fun hasBlankFreeForm(question: DsApiQuestionWithOptions, answers: List<DsApiSubmittedAnswer>): Boolean {
        val type = question.surveyQuestionType
        // Only MultipleChoice and MultiSelect questions are checked. For every other type, a
        // non-empty answer list counts as complete.
        if (type == DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice || type == DsApiEnums.SurveyQuestionTypeEnum.MultiSelect) {
            for (answer in answers) {
                val options = question.options ?: emptyList()
                val optionIndex = OptionUtils.indexOfOptionId(options, answer.optionId)
                // An optionId missing from the options gives -1 and is skipped, so it never marks
                // the answer incomplete.
                if (optionIndex != -1 && options[optionIndex].isFreeForm && TextUtils.isEmpty(answer.freeFormText)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Maps each question id to its answers in input order; each add stores a new copy of the list.
     * For example, answers for questions 4, 7, 4 give {4: [a0, a2], 7: [a1]}.
     */
    fun groupAnswersByQuestion(answers: List<DsApiAnswer>?): LongSparseArray<List<DsApiAnswer>> {
        val result = LongSparseArray<List<DsApiAnswer>>()
        answers?.forEach { answer ->
            val questionAnswers = result[answer.questionId]?.toMutableList() ?: mutableListOf()
            questionAnswers.add(answer)
            result.put(answer.questionId, questionAnswers)
        }
        return result
    }

    fun postAnswers(surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>) =
        SurveyRepository.submitAnswers(surveyId, questionId, answers)

    fun filterAnswersForQuestion(questionId: Long, answers: List<DsApiAnswer>?): List<DsApiAnswer> {
        val result = mutableListOf<DsApiAnswer>()
        answers?.forEach { answer ->
            if (questionId == answer.questionId) {
                result.add(answer)
            }
        }
        return result
    }

    fun findUnansweredRequired(
        questions: List<DsApiQuestionWithOptions>,
        answerMap: LongSparseArray<List<DsApiAnswer>>,
    ): BooleanArray {
        // Entries default to false, so optional questions are never flagged. A required question
        // is flagged when answerMap holds no list, or an empty one, for its id.
        val result = BooleanArray(questions.size)
        for (index in questions.indices) {
            val question = questions[index]
            if (!question.isOptional) {
                result[index] = answerMap[question.id].isNullOrEmpty()
            }
        }
        return result
    }

    fun toOptionIds(answers: List<DsApiSubmittedAnswer>): LongArray {
        val result = LongArray(answers.size)
        for (index in answers.indices) {
            result[index] = answers[index].optionId
        }
        return result
    }

    fun toFreeFormTexts(answers: List<DsApiSubmittedAnswer>): Array<String?> =
        answers.map { it.freeFormText }.toTypedArray()

    fun answersChanged(
        type: DsApiEnums.SurveyQuestionTypeEnum?,
        submittedAnswers: List<DsApiSubmittedAnswer>?,
        cachedAnswers: List<DsApiAnswer>?,
    ): Boolean {
        // No new answers counts as unchanged, and new answers against none counts as changed.
        if (submittedAnswers.isNullOrEmpty()) return false
        if (cachedAnswers.isNullOrEmpty()) return true

        // Single-answer types compare only these first entries.
        val newAnswer = submittedAnswers[0]
        val oldAnswer = cachedAnswers[0]

        return when (type) {
            // Changed when the chosen option differs, or when the old option was free-form and its
            // text differs. TextUtils.equals treats two nulls as equal.
            DsApiEnums.SurveyQuestionTypeEnum.MultipleChoice -> {
                newAnswer.optionId != oldAnswer.optionId ||
                        (oldAnswer.isFreeForm && !TextUtils.equals(newAnswer.freeFormText, oldAnswer.text))
            }
            DsApiEnums.SurveyQuestionTypeEnum.MultiSelect -> {
                // Order is ignored: [3,5] against [5,3] is unchanged, while differing sizes always
                // count as changed. Free-form text is not compared.
                if (submittedAnswers.size == cachedAnswers.size) {
                    val newSet = ArraySet<Long>(submittedAnswers.size).apply { submittedAnswers.forEach { add(it.optionId) } }
                    val oldSet = ArraySet<Long>(cachedAnswers.size).apply { cachedAnswers.forEach { add(it.optionId) } }
                    newSet != oldSet
                } else true
            }
            DsApiEnums.SurveyQuestionTypeEnum.Ranking -> {
                // Order matters here: [3,5] against [5,3] counts as changed.
                val newIds = submittedAnswers.map { it.optionId }
                val oldIds = cachedAnswers.map { it.optionId }
                newIds != oldIds
            }
            DsApiEnums.SurveyQuestionTypeEnum.FreeForm -> {
                !TextUtils.equals(newAnswer.freeFormText, oldAnswer.text)
            }
            DsApiEnums.SurveyQuestionTypeEnum.Rating, DsApiEnums.SurveyQuestionTypeEnum.NetPromoterScore -> {
                newAnswer.optionId != oldAnswer.optionId ||
                        (oldAnswer.isFreeForm && !TextUtils.equals(newAnswer.freeFormText, oldAnswer.text))
            }
            else -> false
        }
    }

    fun observeAnswers(): LiveData<DsApiAnswers> = SurveyRepository.answersLiveData

    /**
     * Completes the survey on the server; callback runs only after success.
     */
    fun requestRefresh(surveyId: Long, callback: (() -> Unit)?) {
        SurveyRepository.refreshSurvey(surveyId, callback)
    }
}
