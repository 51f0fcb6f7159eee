package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

/**
 * Tracks logout events.
 */
class Logout : AnalyticsEvent() {
}
