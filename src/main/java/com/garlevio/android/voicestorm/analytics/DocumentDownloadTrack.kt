/*
 * Event recording a document id as a nullable string, with a required reason and optional details
 * that can be changed later.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum

class DocumentDownloadTrack(
    val documentId: String?,
    val reason: UserActivityReasonEnum,
    var details: String?
) : AnalyticsEvent()
