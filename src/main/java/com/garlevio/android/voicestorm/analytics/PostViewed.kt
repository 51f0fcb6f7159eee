package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

/**
 * @param postId String representation of the PostId
 * @param reason Provide a reason to explain why we are tracking this
 * @param details Provide any additional details when generating this event to help with later diagnosis if issues
 * arise.
 */
class PostViewed(val postId: String?, val reason: UserActivityReasonEnum, var details: String? = "") :
    AnalyticsEvent()
