package app.survey

/**
 * What a survey question page tells its host when the answer on it changes: an answer that can be
 * saved enables the next/submit step, a cleared one disables it.
 */
interface QuestionCallback {
    /** The current question has an answer: the next or submit step is enabled. */
    fun refreshNavigationButtons()

    /** The current question's answer was cleared: the next or submit step is disabled. */
    fun refreshNextButtonState()

    /** The answer of the question at [pos] changed; the host refreshes when it is the current one. */
    fun onQuestionReselected(pos: Int)

    fun onAnswerChanged() = refreshNavigationButtons()

    fun onAnswerCleared() = refreshNextButtonState()

    fun onAnswerChangedAt(questionIndex: Int) = onQuestionReselected(questionIndex)
}
