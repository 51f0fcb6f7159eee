package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.MediaViewEventTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

/**
 * Track media events related to a post.
 */
class PostMediaViewed(
    val postId: String?,
    val eventType: MediaViewEventTypeEnum,
    val reason: UserActivityReasonEnum,
    var details: String?
) : AnalyticsEvent()
