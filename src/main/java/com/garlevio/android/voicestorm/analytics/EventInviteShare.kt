/*
 * Event with a required activity reason and nullable details that can be reassigned after
 * construction.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

class EventInviteShare(
    val reason: UserActivityReasonEnum,
    var details: String?
) : AnalyticsEvent()
