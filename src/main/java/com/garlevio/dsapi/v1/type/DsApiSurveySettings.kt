package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * This class represents a survey settings object.
 */
data class DsApiSurveySettings(

    var isAnonymous: Boolean = false,
    var isEditableAfterComplete: Boolean = false,
    var pointsAwarded: Int = 0,
    var surveyStartDate: Date? = null,
    var surveyEndDate: Date? = null
)
