package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

/**
 * Metrics event for when the user launches the application.
 */
class AppLaunch : AnalyticsEvent()
