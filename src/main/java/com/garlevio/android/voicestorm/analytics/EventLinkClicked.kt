/*
 * Event holding nullable click data as text, a required reason and mutable details.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

class EventLinkClicked(
    val clickData: String?,
    val reason: UserActivityReasonEnum,
    var details: String?
) : AnalyticsEvent()
