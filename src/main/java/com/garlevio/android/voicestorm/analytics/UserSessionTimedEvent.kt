/*
 * Event with a nullable start Date and nullable seconds, both mutable, plus a required reason and
 * details.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import java.util.Date

class UserSessionTimedEvent(var startDate: Date?, var seconds: Int?, val reason: UserActivityReasonEnum, var details: String?) :
    AnalyticsEvent()
