package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

/**
 * @param postId String representation of the PostId
 * @param details Can provide extra details to use for analysis.
 */
class DiscussionViewed(
    val postId: String?,
    val reason: UserActivityReasonEnum,
    var details: String?
) : AnalyticsEvent()
