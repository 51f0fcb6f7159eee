/*
 * Event whose private description defaults to a fixed label when omitted.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class ClickedRefreshShareText(private val description: String = "Clicked Refresh Share Text") : AnalyticsEvent()
