package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

/**
 * Triggered when a user clicks the "compose a broadcast" button.
 */
class ClickedComposeBroadcast : AnalyticsEvent()
