/*
 * Event for a custom link interaction, with a nullable link id, a link type enum, an activity
 * reason and optional details that can be changed later.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.CustomLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

class CustomLinkClicked(
    val linkId: Long?,
    val location: CustomLinkTypeEnum,
    val reason: UserActivityReasonEnum,
    var details: String?
) : AnalyticsEvent()
