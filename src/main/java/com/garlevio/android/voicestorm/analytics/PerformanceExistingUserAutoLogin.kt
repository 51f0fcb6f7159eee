/*
 * Event with no parameters; creating an instance is its whole payload.
 */
package com.garlevio.android.voicestorm.analytics

import app.analytics.AnalyticsEvent

class PerformanceExistingUserAutoLogin : AnalyticsEvent()
