/*
 * Event recording the schedule type enum and a nullable count of channels.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum

class ShareDialogShared(val scheduleType: ScheduleTypeEnum, val channelCount: Int?) : AnalyticsEvent()
