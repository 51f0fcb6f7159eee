/*
 * Holds survey completion and participant totals plus per-question results.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyResults(

    // API elements
    var totalCompleted: Int = 0,
    var participants: Int = 0,
    var questions: List<DsApiSurveyQuestionResult>? = null,
)
