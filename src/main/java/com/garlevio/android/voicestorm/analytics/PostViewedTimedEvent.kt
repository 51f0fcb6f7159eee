/*
 * Event pairing a post id with an Int session id and nullable seconds, both of which can be
 * reassigned after creation.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

class PostViewedTimedEvent(
    val postId: String?,
    var sessionId: Int,
    var seconds: Int?,
    val reason: UserActivityReasonEnum,
    var details: String?
) : AnalyticsEvent()
