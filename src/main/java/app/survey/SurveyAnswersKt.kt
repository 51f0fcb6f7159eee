/*
 * Checks whether answers belong to a question by comparing only the first answer's question id
 * with the question's id; later answers are not looked at.
 */
package app.survey

import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions

fun DsApiAnswers.matchesQuestion(question: DsApiQuestionWithOptions): Boolean {
    val answer = this.answers?.firstOrNull()
    return answer?.questionId == question.id
}

fun List<DsApiAnswer>.matchesQuestion(question: DsApiQuestionWithOptions): Boolean {
    val answer: DsApiAnswer = this.firstOrNull()!!
    return answer.questionId == question.id
}
